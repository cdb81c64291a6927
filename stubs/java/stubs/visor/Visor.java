// Stand-in for the native core ("visor" binary, H1) and its HTTP API on 127.0.0.1:8000 (H2).
// `gen -o <file>` writes a config with a secret key (kept from an existing config, else random) and
// its public key; `-c <file>` serves the API from that config until SIGTERM. Endpoints come from the
// *Routes classes of this package (see Routes); the state they share lives here.
package stubs.visor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.bouncycastle.crypto.ec.CustomNamedCurves;

public final class Visor {
    public static final int PORT = 8000;

    /** The app table the generated config starts with: name, args, autostart. */
    static final Object[][] DEFAULT_APPS = {
        {"vpn-client", List.of(), false},
        {"skysocks-client", List.of(), false},
        {"skychat", List.of("--addr", ":8001"), false},
        {"skydex-client", List.of("--addr", ":8051"), false},
        {"skydns", List.of(), false},
    };

    public interface Handler { Reply handle(Request r) throws Exception; }

    public static final class Request {
        public final HttpExchange exchange;
        public final String method, path, body;
        public final Map<String, String> query;
        public final Matcher match;

        Request(HttpExchange ex, String body, Matcher m) {
            exchange = ex; method = ex.getRequestMethod(); path = ex.getRequestURI().getPath();
            this.body = body; match = m; query = new HashMap<>();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) for (String kv : q.split("&")) {
                int eq = kv.indexOf('=');
                query.put(dec(eq < 0 ? kv : kv.substring(0, eq)), eq < 0 ? "" : dec(kv.substring(eq + 1)));
            }
        }

        public String group(int n) { return match.group(n); }
        public Map<String, Object> json() { return body.isBlank() ? new LinkedHashMap<>() : Json.object(body); }
        private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    }

    public static final class Reply {
        final int code; final String type; final byte[] body;
        /** Returned by a handler that wrote the response itself (streams). */
        public static final Reply SENT = new Reply(0, null, null);
        public Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
        public static Reply json(Object v) { return json(200, v); }
        public static Reply json(int code, Object v) { return new Reply(code, "application/json", Json.write(v).getBytes(StandardCharsets.UTF_8)); }
        public static Reply text(int code, String s) { return new Reply(code, "text/plain", s.getBytes(StandardCharsets.UTF_8)); }
        public static Reply bytes(String type, byte[] b) { return new Reply(200, type, b); }
    }

    private static final class Route {
        final String method; final Pattern pattern; final boolean auth; final Handler handler; boolean streamed;
        Route(String method, String regex, boolean auth, Handler h) { this.method = method; pattern = Pattern.compile(regex); this.auth = auth; handler = h; }
    }

    public final File configFile;
    public final Map<String, Object> config;
    public final String pk;
    public final long startedAt = System.currentTimeMillis();
    /** App name to its state: name, args (List), status, autostart, ... */
    public final Map<String, Map<String, Object>> apps = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Runtime log lines, in order. */
    public final List<String> logs = Collections.synchronizedList(new ArrayList<>());
    /** Whatever a routes class keeps; keyed by its own names. */
    public final Map<String, Object> store = Collections.synchronizedMap(new HashMap<>());
    final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<>());
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    final File userFile;

    Visor(File configFile) throws IOException {
        this.configFile = configFile;
        config = Json.object(Files.readString(configFile.toPath()));
        pk = (String) config.get("pk");
        userFile = new File(configFile.getAbsoluteFile().getParentFile(), "visor-user.json");
        Object launcher = config.get("launcher");
        if (launcher instanceof Map) for (Object a : (List<?>) ((Map<?, ?>) launcher).get("apps")) {
            Map<?, ?> app = (Map<?, ?>) a;
            boolean auto = Boolean.TRUE.equals(app.get("auto_start"));
            apps.put((String) app.get("name"), new LinkedHashMap<>(Json.map(
                "name", app.get("name"), "args", new ArrayList<>((List<?>) app.get("args")),
                "status", auto ? 1L : 0L, "detailed_status", auto ? "Running" : "", "autostart", auto)));
        }
    }

    /** Adds an endpoint; [regex] matches the whole path. Without [auth] it answers without a session. */
    public void route(String method, String regex, boolean auth, Handler h) { routes.add(new Route(method, regex, auth, h)); }

    public void route(String method, String regex, Handler h) { route(method, regex, true, h); }

    /** An endpoint that reads the request body itself, as it arrives (r.body stays empty). */
    public void stream(String method, String regex, Handler h) {
        route(method, regex, h);
        routes.get(routes.size() - 1).streamed = true;
    }

    /** Regex of a path under this visor: `/api/visors/<pk>` + [rest]. */
    public String local(String rest) { return "/api/visors/" + pk + rest; }

    public void log(String line) {
        logs.add(line);
        System.out.println(line);
        System.out.flush();
    }

    /** The user's stored password, or null before create-account. */
    public String password() {
        try {
            return userFile.exists() ? (String) Json.object(Files.readString(userFile.toPath())).get("password") : null;
        } catch (IOException e) { return null; }
    }

    void savePassword(String pw) throws IOException {
        Files.writeString(userFile.toPath(), Json.write(Json.map("username", "admin", "password", pw)));
    }

    static String session(HttpExchange ex) {
        String c = ex.getRequestHeaders().getFirst("Cookie");
        if (c == null) return null;
        for (String part : c.split(";")) {
            String p = part.trim();
            if (p.startsWith("session=")) return p.substring(8);
        }
        return null;
    }

    static String random(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        return hex(b);
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String publicKeyOf(String sk) {
        return hex(CustomNamedCurves.getByName("secp256k1").getG().multiply(new BigInteger(sk, 16)).normalize().getEncoded(true));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean pathKnown = false;
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r.method.equals(ex.getRequestMethod())) continue;
                Reply reply;
                String sid = session(ex);
                boolean mutating = !r.method.equals("GET");
                if (r.auth && (sid == null || !sessions.containsKey(sid))) reply = Reply.json(401, Json.map("error", "unauthorized"));
                else if (r.auth && mutating && !sessions.get(sid).equals(ex.getRequestHeaders().getFirst("X-CSRF-Token")))
                    reply = Reply.json(403, Json.map("error", "bad CSRF token"));
                else {
                    try {
                        String body = r.streamed ? "" : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                        reply = r.handler.handle(new Request(ex, body, m));
                    } catch (Exception e) {
                        reply = Reply.json(500, Json.map("error", String.valueOf(e)));
                    }
                }
                if (reply != Reply.SENT) send(ex, reply);
                return;
            }
            send(ex, Reply.json(pathKnown ? 405 : 404, Json.map("error", "no such endpoint")));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, Reply reply) throws IOException {
        if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(reply.body); }
    }

    /** Writes a config for a fresh identity, keeping the sk of the config already at [out]. */
    static void gen(File out) throws IOException {
        String sk = null;
        if (out.exists()) {
            try {
                Object old = Json.object(Files.readString(out.toPath())).get("sk");
                if (old instanceof String && !((String) old).isEmpty()) sk = (String) old;
            } catch (RuntimeException ignored) {
            }
        }
        if (sk == null) sk = random(32);
        List<Object> apps = new ArrayList<>();
        for (Object[] a : DEFAULT_APPS) apps.add(Json.map("name", a[0], "args", a[1], "auto_start", a[2]));
        Map<String, Object> cfg = Json.map(
            "version", "stand-in", "sk", sk, "pk", publicKeyOf(sk), "generated_at", System.currentTimeMillis(),
            "launcher", Json.map("apps", apps));
        out.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(out.toPath(), Json.write(cfg));
    }

    /** Loads every `stubs.visor.*Routes` class found beside this one. */
    private void loadRoutes() throws Exception {
        File dir = new File(new File(Visor.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "stubs/visor");
        String[] names = dir.list((d, n) -> n.endsWith("Routes.class") && !n.contains("$"));
        java.util.Arrays.sort(names);
        for (String n : names) {
            Class<?> c = Class.forName("stubs.visor." + n.substring(0, n.length() - 6));
            if (Routes.class.isAssignableFrom(c) && !c.isInterface()) ((Routes) c.getDeclaredConstructor().newInstance()).register(this);
        }
    }

    public static void main(String[] args) throws Exception {
        List<String> a = new ArrayList<>(List.of(args));
        if (!a.isEmpty() && a.get(0).endsWith(".so")) a.remove(0); // the launcher script's own path
        if (a.size() == 3 && a.get(0).equals("gen") && a.get(1).equals("-o")) {
            gen(new File(a.get(2)));
            System.out.println("config written to " + a.get(2));
            return;
        }
        if (a.size() != 2 || !a.get(0).equals("-c")) {
            System.err.println("usage: gen -o <config> | -c <config>");
            System.exit(2);
        }
        Visor v = new Visor(new File(a.get(1)));
        v.loadRoutes();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        server.createContext("/", v::serve);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            v.log("visor: stopping");
            server.stop(0);
        }));
        v.log("visor " + v.pk + ": serving on 127.0.0.1:" + PORT);
        Thread.currentThread().join();
    }
}
