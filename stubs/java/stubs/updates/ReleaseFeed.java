// Stand-in for the app's release feed, GitHub's releases API (H5): GET
// /repos/<owner>/<repo>/releases?per_page=N lists the releases it holds, newest first, each with
// its page and its APK asset, which GET /download/<tag>/<name> serves. Point the app at it with
// the "updates" setting "release_api" = url().
package stubs.updates;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves published releases from memory on a free loopback port, listing them newest first and
 * serving each one's single APK.
 */
public final class ReleaseFeed implements AutoCloseable {
    private static final class Release {
        final String tag; final boolean draft, prerelease; final String apkName; final byte[] apk;
        Release(String tag, boolean draft, boolean prerelease, String apkName, byte[] apk) {
            this.tag = tag; this.draft = draft; this.prerelease = prerelease; this.apkName = apkName; this.apk = apk;
        }
    }

    private final HttpServer server;
    private final List<Release> releases = new ArrayList<>();
    /** How many times the release list was asked for. */
    public final AtomicInteger listed = new AtomicInteger();

    public ReleaseFeed() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    /** Publishes a release; the latest published counts as the newest. */
    public synchronized void publish(String tag, boolean draft, boolean prerelease, byte[] apk) {
        releases.add(new Release(tag, draft, prerelease, "skywire-" + tag + ".apk", apk));
    }

    @Override public void close() { server.stop(0); }

    private synchronized byte[] list(String repo, int perPage) {
        JSONArray out = new JSONArray();
        // Drafts are listed to every caller, while GitHub shows them only to users with push
        // access to the repository.
        for (int i = releases.size() - 1; i >= 0 && out.length() < perPage; i--) {
            Release r = releases.get(i);
            try {
                JSONObject asset = new JSONObject().put("name", r.apkName).put("size", r.apk.length)
                    .put("browser_download_url", url() + "/download/" + r.tag + "/" + r.apkName);
                out.put(new JSONObject().put("tag_name", r.tag).put("draft", r.draft).put("prerelease", r.prerelease)
                    .put("html_url", url() + "/" + repo + "/releases/tag/" + r.tag).put("assets", new JSONArray().put(asset)));
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private synchronized byte[] asset(String tag, String name) {
        for (Release r : releases) if (r.tag.equals(tag) && r.apkName.equals(name)) return r.apk;
        return null;
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] p = ex.getRequestURI().getPath().split("/");
        byte[] body = null;
        String type = "application/json";
        if (p.length == 5 && p[1].equals("repos") && p[4].equals("releases")) {
            listed.incrementAndGet();
            String q = ex.getRequestURI().getQuery();
            // Only a query that starts with per_page= is read, so page and other parameters are
            // ignored, and GitHub's limit of 100 per page is not applied.
            int perPage = q != null && q.startsWith("per_page=") ? Integer.parseInt(q.substring(9)) : 30;
            body = list(p[2] + "/" + p[3], perPage);
        } else if (p.length == 4 && p[1].equals("download")) {
            body = asset(p[2], p[3]);
            type = "application/vnd.android.package-archive";
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(body); }
        }
        ex.close();
    }
}
