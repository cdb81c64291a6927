// Stand-in for the visor HTTP API (H2), core part: session (create-account, login, user, CSRF),
// ping, about, summaries, service health, the app table, network events, runtime logs and the
// notifications stream (with POST /api/notifications to add a message to it).
package stubs.visor;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Registers the core routes on a shared Visor, reading and changing its config, store, app table,
 * sessions and log. Each open notifications stream adds its own queue to listeners; POST
 * /api/notifications fills every queue, and the stream drains its queue, sending a keepalive after
 * 15 quiet seconds. Network events set the metered and mobile-data flags, which choose between the
 * wait-wifi and active modes. App reads and changes happen under each app map's lock.
 */
public final class CoreRoutes implements Routes {
    /** Services the visor depends on; each is "reached" when the visor starts. */
    static final String[] SERVICES = {"dmsg-discovery", "service-discovery", "transport-discovery", "address-resolver", "route-finder"};

    private final List<BlockingQueue<Map<String, Object>>> listeners = new CopyOnWriteArrayList<>();
    private Visor v;
    private boolean metered;
    private boolean mobileData;

    @Override
    public void register(Visor visor) {
        v = visor;
        mobileData = Boolean.TRUE.equals(v.config.get("mobile_data"));
        List<Object> health = new ArrayList<>();
        for (String s : SERVICES) health.add(Json.map("name", s, "status", "ok", "latency_ms", 0.0, "transport", "dmsg", "error", ""));
        v.store.put("service-health", health);

        v.route("GET", "/api/ping", false, r -> Visor.Reply.json(Json.map("ok", true)));
        v.route("GET", "/api/user-exists", false, r -> Visor.Reply.json(Json.map("exists", v.password() != null)));
        v.route("POST", "/api/create-account", false, r -> {
            if (v.password() != null) return Visor.Reply.json(500, Json.map("error", "account exists"));
            Object pw = r.json().get("password");
            if (!(pw instanceof String) || ((String) pw).isEmpty()) return Visor.Reply.json(400, Json.map("error", "password required"));
            v.savePassword((String) pw);
            return Visor.Reply.json(Json.map("ok", true));
        });
        v.route("POST", "/api/login", false, r -> {
            Map<String, Object> c = r.json();
            String pw = v.password();
            if (pw == null) return Visor.Reply.json(403, Json.map("error", "no account"));
            if (!"admin".equals(c.get("username")) || !pw.equals(c.get("password"))) return Visor.Reply.json(401, Json.map("error", "wrong password"));
            String sid = Visor.random(16);
            v.sessions.put(sid, Visor.random(16));
            r.exchange.getResponseHeaders().add("Set-Cookie", "session=" + sid + "; Path=/; HttpOnly");
            return Visor.Reply.json(Json.map("ok", true));
        });
        v.route("GET", "/api/user", r -> Visor.Reply.json(Json.map("username", "admin")));
        v.route("GET", "/api/csrf", r -> Visor.Reply.json(Json.map("csrf_token", v.sessions.get(Visor.session(r.exchange)))));
        v.route("GET", "/api/about", r -> Visor.Reply.json(Json.map("build", build())));
        v.route("GET", v.local("/summary"), r -> Visor.Reply.json(summary()));
        v.route("GET", "/api/visors-summary", r -> {
            List<Object> all = new ArrayList<>(List.of(summary()));
            // The other visors managed from this one (FleetRoutes).
            if (v.store.get("fleet") instanceof java.util.function.Supplier) all.addAll((List<?>) ((java.util.function.Supplier<?>) v.store.get("fleet")).get());
            return Visor.Reply.json(all);
        });
        v.route("GET", "/api/service-health", r -> Visor.Reply.json(v.store.get("service-health")));
        v.route("GET", v.local("/apps/([^/]+)"), r -> {
            Map<String, Object> app = v.apps.get(r.group(1));
            if (app == null) return Visor.Reply.json(404, Json.map("error", "no such app"));
            // Written under the app's lock, as a PUT may be adding keys meanwhile.
            synchronized (app) { return Visor.Reply.json(app); }
        });
        v.route("PUT", v.local("/apps/([^/]+)"), r -> updateApp(r.group(1), r.json()));
        v.route("GET", v.local("/apps/([^/]+)/connections"), r ->
            Visor.Reply.json(v.store.getOrDefault("connections:" + r.group(1), List.of())));
        v.route("GET", v.local("/runtime-logs"), r -> {
            long since = Long.parseLong(r.query.getOrDefault("since", "0"));
            List<String> all;
            synchronized (v.logs) { all = new ArrayList<>(v.logs); }
            int from = (int) Math.min(Math.max(since, 0), all.size());
            return Visor.Reply.json(Json.map("entries", all.subList(from, all.size()), "latest", (long) all.size(), "dropped", 0L));
        });
        v.route("POST", "/api/network", r -> {
            Map<String, Object> e = r.json();
            String event = String.valueOf(e.get("event"));
            if (e.get("metered") instanceof Boolean) metered = (Boolean) e.get("metered");
            if (event.equals("mobile_data_on")) mobileData = true;
            if (event.equals("mobile_data_off")) mobileData = false;
            v.log("network: " + event + (e.get("ifname") != null ? " on " + e.get("ifname") : "") + (metered ? " (metered)" : ""));
            return Visor.Reply.json(Json.map("mode", metered && !mobileData ? "wait-wifi" : "active", "metered", metered));
        });
        v.route("POST", "/api/notifications", r -> {
            Map<String, Object> e = r.json();
            for (BlockingQueue<Map<String, Object>> q : listeners) q.add(e);
            return Visor.Reply.json(Json.map("delivered", (long) listeners.size()));
        });
        v.route("GET", "/api/notifications/stream", this::stream);
        v.log("visor: reached " + String.join(", ", Arrays.asList(SERVICES)));
    }

    private Map<String, Object> build() {
        return Json.map("version", String.valueOf(v.config.get("version")), "commit", "", "date", "");
    }

    private Map<String, Object> summary() {
        Map<?, ?> transport = v.config.get("transport") instanceof Map ? (Map<?, ?>) v.config.get("transport") : Map.of();
        return Json.map(
            "overview", Json.map(
                "local_pk", v.pk, "build_info", build(), "public_ip", "", "is_symmetric_nat", false,
                "skylink_address", v.pk + ".dmsg", "transports", v.store.getOrDefault("transports", List.of()),
                "dmsg_server", Json.map("pk", "", "latency", 0L, "carrier", String.valueOf(transport.get("primary")), "protocol", "dmsg")),
            "health", Json.map("services_health", "healthy"),
            "online", true,
            "uptime", (System.currentTimeMillis() - v.startedAt) / 1000.0,
            "build_tag", "",
            "last_seen_at", java.time.Instant.now().toString());
    }

    private Visor.Reply updateApp(String name, Map<String, Object> change) {
        Map<String, Object> app = v.apps.get(name);
        if (app == null) return Visor.Reply.json(404, Json.map("error", "no such app"));
        synchronized (app) {
            if (change.get("args") instanceof String) {
                String a = ((String) change.get("args")).trim();
                app.put("args", a.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(a.split("\\s+"))));
            }
            for (String k : new String[]{"pk", "killswitch", "autostart"}) if (change.containsKey(k)) app.put(k, change.get(k));
            if (change.get("status") instanceof Long) {
                long status = (Long) change.get("status");
                app.put("status", status);
                app.put("detailed_status", status == 1 ? "Running" : "");
                v.log("app " + name + (status == 1 ? ": started" : ": stopped"));
            }
            return Visor.Reply.json(app);
        }
    }

    /** Server-sent events: one `data: {...}` line per message until the client goes away. */
    private Visor.Reply stream(Visor.Request r) throws IOException, InterruptedException {
        HttpExchange ex = r.exchange;
        BlockingQueue<Map<String, Object>> q = new LinkedBlockingQueue<>();
        listeners.add(q);
        try {
            ex.getResponseHeaders().set("Content-Type", "text/event-stream");
            ex.sendResponseHeaders(200, 0);
            OutputStream out = ex.getResponseBody();
            out.write(": stream\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            while (true) {
                Map<String, Object> e = q.poll(15, TimeUnit.SECONDS);
                out.write((e == null ? ": keepalive\n\n" : "data: " + Json.write(e) + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException gone) {
            return Visor.Reply.SENT;
        } finally {
            listeners.remove(q);
        }
    }
}
