// Stand-in for F-Droid's package API (H6): GET /api/v1/packages/<name> answers the versions it
// holds of that package, suggesting the newest (404 when it holds none). Point the app at it with
// the "updates" setting "fdroid_api" = url().
package stubs.updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FdroidApi implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, List<Object[]>> packages = new HashMap<>();
    /** How many times a package was asked for. */
    public final AtomicInteger asked = new AtomicInteger();

    public FdroidApi() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** Publishes a version of [packageName]. */
    public synchronized void publish(String packageName, String versionName, long versionCode) {
        packages.computeIfAbsent(packageName, k -> new ArrayList<>()).add(new Object[]{versionName, versionCode});
    }

    @Override public void close() { server.stop(0); }

    private synchronized byte[] answer(String name) throws JSONException {
        List<Object[]> versions = packages.get(name);
        if (versions == null) return null;
        JSONArray list = new JSONArray();
        long suggested = 0;
        List<Object[]> sorted = new ArrayList<>(versions);
        sorted.sort((a, b) -> Long.compare((Long) b[1], (Long) a[1]));
        for (Object[] v : sorted) {
            list.put(new JSONObject().put("versionName", v[0]).put("versionCode", v[1]));
            // The suggested code here is always the highest published one, and 0 is never returned
            // because a package only exists once it has a version; F-Droid's own API instead gives
            // the version the app's metadata recommends, which can be lower than the newest
            // listed.
            suggested = Math.max(suggested, (Long) v[1]);
        }
        return new JSONObject().put("packageName", name).put("suggestedVersionCode", suggested).put("packages", list)
            .toString().getBytes(StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = null;
        if (path.startsWith("/api/v1/packages/")) {
            asked.incrementAndGet();
            try {
                body = answer(path.substring("/api/v1/packages/".length()));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(body); }
        }
        ex.close();
    }
}
