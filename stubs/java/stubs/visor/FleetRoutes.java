// Stand-in for the visor HTTP API (H2), fleet part: the other visors that trust this one. A node
// joins as it would after its config names this visor among its hypervisors: POST /stand-in/fleet
// {pk, hypervisors, online} (that node's own side). The joined nodes are kept beside the config
// (visor-fleet.json), each with its start time and its log. With "fleet" on in the config they
// follow the local visor in /api/visors-summary. POST /api/visors/{pk}/restart restarts one: a node
// not reached yet by this process answers 503 once while the route to it is set up, an offline one
// answers 503; the local visor exits and is started again by the core service.
// GET /api/visors/{pk}/runtime-logs reads a node's log from ?since=<index>.
package stubs.visor;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public final class FleetRoutes implements Routes {
    private static final String PK = "/api/visors/([0-9a-f]{66})";

    private Visor v;
    private File file;
    /** Node pk to its state: online, started_at (ms), last_seen_at, logs (List). */
    private final Map<String, Map<String, Object>> nodes = new LinkedHashMap<>();
    /** Nodes this process has a route to. */
    private final Set<String> reached = new HashSet<>();

    @Override
    @SuppressWarnings("unchecked")
    public void register(Visor visor) {
        v = visor;
        file = new File(v.configFile.getAbsoluteFile().getParentFile(), "visor-fleet.json");
        try {
            if (file.exists()) for (Map.Entry<String, Object> e : Json.object(Files.readString(file.toPath())).entrySet())
                nodes.put(e.getKey(), (Map<String, Object>) e.getValue());
        } catch (IOException | RuntimeException e) {
            v.log("fleet: cannot read " + file + ": " + e);
        }
        boolean on = Boolean.TRUE.equals(v.config.get("fleet"));
        v.store.put("fleet", (Supplier<List<Object>>) () -> on ? summaries() : List.of());
        if (on) v.log("fleet: managing " + nodes.size() + " other visor(s)");

        v.route("POST", "/stand-in/fleet", false, r -> {
            Map<String, Object> join = r.json();
            String pk = String.valueOf(join.get("pk"));
            if (!(join.get("hypervisors") instanceof List) || !((List<?>) join.get("hypervisors")).contains(v.pk))
                return Visor.Reply.json(403, Json.map("error", "this visor is not among the node's hypervisors"));
            boolean online = !Boolean.FALSE.equals(join.get("online"));
            synchronized (nodes) {
                long now = System.currentTimeMillis();
                Map<String, Object> node = nodes.computeIfAbsent(pk, k -> Json.map("logs", new ArrayList<>()));
                node.put("online", online);
                node.put("started_at", now);
                node.put("last_seen_at", Instant.ofEpochMilli(now).toString());
                log(node, "INFO", "visor " + pk + " started, hypervisor " + v.pk);
                save();
            }
            return Visor.Reply.json(Json.map("ok", true));
        });
        v.route("POST", PK + "/restart", r -> {
            String pk = r.group(1);
            if (pk.equals(v.pk)) {
                v.log("visor: restarting");
                Thread exit = new Thread(() -> {
                    try { Thread.sleep(300); } catch (InterruptedException ignored) { }
                    System.exit(0);
                });
                exit.start();
                return Visor.Reply.json(Json.map("ok", true));
            }
            synchronized (nodes) {
                Map<String, Object> node = nodes.get(pk);
                if (node == null) return Visor.Reply.json(404, Json.map("error", "no such visor"));
                if (!Boolean.TRUE.equals(node.get("online"))) return Visor.Reply.json(503, Json.map("error", "visor offline"));
                if (reached.add(pk)) return Visor.Reply.json(503, Json.map("error", "setting up a route to the visor"));
                log(node, "INFO", "restart requested by " + v.pk);
                node.put("started_at", System.currentTimeMillis());
                log(node, "INFO", "visor " + pk + " started, hypervisor " + v.pk);
                save();
            }
            v.log("fleet: restarted " + pk);
            return Visor.Reply.json(Json.map("ok", true));
        });
        v.route("GET", PK + "/runtime-logs", r -> {
            List<Object> all;
            synchronized (nodes) {
                Map<String, Object> node = nodes.get(r.group(1));
                if (node == null) return Visor.Reply.json(404, Json.map("error", "no such visor"));
                all = new ArrayList<>((List<Object>) node.get("logs"));
            }
            int from = (int) Math.min(Math.max(Long.parseLong(r.query.getOrDefault("since", "0")), 0), all.size());
            return Visor.Reply.json(Json.map("entries", all.subList(from, all.size()), "latest", (long) all.size(), "dropped", 0L));
        });
    }

    @SuppressWarnings("unchecked")
    private void log(Map<String, Object> node, String level, String text) {
        ((List<Object>) node.get("logs")).add("[" + Instant.now() + "] " + level + " [visor]: " + text);
    }

    private void save() {
        try {
            Files.writeString(file.toPath(), Json.write(nodes));
        } catch (IOException e) {
            v.log("fleet: cannot write " + file + ": " + e);
        }
    }

    private List<Object> summaries() {
        List<Object> out = new ArrayList<>();
        synchronized (nodes) {
            for (Map.Entry<String, Map<String, Object>> e : nodes.entrySet()) {
                Map<String, Object> n = e.getValue();
                boolean online = Boolean.TRUE.equals(n.get("online"));
                long started = ((Number) n.get("started_at")).longValue();
                if (online) n.put("last_seen_at", Instant.now().toString());
                out.add(Json.map(
                    "overview", Json.map(
                        "local_pk", e.getKey(), "build_info", Json.map("version", "stand-in", "commit", "", "date", ""),
                        "transports", List.of(Json.map("id", "", "remote_pk", v.pk, "type", "dmsg", "latency_ms", 0.0))),
                    "health", Json.map("services_health", online ? "healthy" : ""),
                    "online", online,
                    "uptime", online ? (System.currentTimeMillis() - started) / 1000.0 : 0.0,
                    "build_tag", "",
                    "last_seen_at", n.get("last_seen_at")));
            }
        }
        return out;
    }
}
