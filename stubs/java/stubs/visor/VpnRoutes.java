// Stand-in for the visor HTTP API (H2), network part: service discovery relayed by the visor
// (GET /api/svc-fetch, over a kept list of VPN and SOCKS servers; POST/DELETE /api/services let a
// test add or withdraw one) and the router settings (GET/PUT /api/visors/{pk}/router-settings).
package stubs.visor;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VpnRoutes implements Routes {
    /** The servers service discovery knows: address (pk:port), type, country, region, version. */
    private final List<Map<String, Object>> services = new ArrayList<>();
    private Map<String, Object> router = Json.map("force_local_routes", false, "existing_tp_only", false,
        "mux_routes", 0L, "min_hops", 0L, "transport_preference", new ArrayList<>());

    @Override
    public void register(Visor v) {
        String[][] seed = {
            {"vpn", "DE", "Berlin"}, {"vpn", "NL", "Amsterdam"}, {"vpn", "US", "Virginia"},
            {"proxy", "FR", "Paris"}, {"proxy", "SG", "Singapore"},
        };
        for (int i = 0; i < seed.length; i++) {
            String pk = Visor.publicKeyOf(Visor.hex(("service " + i).getBytes()));
            services.add(entry(pk + (seed[i][0].equals("vpn") ? ":44" : ":3"), seed[i][0], seed[i][1], seed[i][2], "1.3." + i));
        }
        v.route("GET", "/api/svc-fetch", r -> {
            if (!"sd".equals(r.query.get("service"))) return Visor.Reply.json(404, Json.map("error", "unknown service"));
            URI inner = URI.create(r.query.getOrDefault("path", ""));
            if (!"/api/services".equals(inner.getPath())) return Visor.Reply.json(404, Json.map("error", "unknown path"));
            Map<String, String> q = new HashMap<>();
            if (inner.getQuery() != null) for (String kv : inner.getQuery().split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(kv.substring(0, eq), kv.substring(eq + 1));
            }
            List<Object> out = new ArrayList<>();
            synchronized (services) {
                for (Map<String, Object> s : services) if (!q.containsKey("type") || q.get("type").equals(s.get("type"))) out.add(s);
            }
            v.log("service discovery: " + out.size() + " services of type " + q.get("type"));
            return Visor.Reply.json(out);
        });
        v.route("POST", "/api/services", r -> {
            Map<String, Object> b = r.json();
            Map<?, ?> geo = b.get("geo") instanceof Map ? (Map<?, ?>) b.get("geo") : Map.of();
            Map<String, Object> s = entry((String) b.get("address"), (String) b.get("type"),
                (String) geo.get("country"), (String) geo.get("region"), (String) b.getOrDefault("version", ""));
            synchronized (services) { services.add(s); }
            return Visor.Reply.json(s);
        });
        v.route("DELETE", "/api/services", r -> {
            String address = r.query.get("address");
            synchronized (services) { services.removeIf(s -> s.get("address").equals(address)); }
            return Visor.Reply.json(Json.map("ok", true));
        });
        v.route("GET", v.local("/router-settings"), r -> Visor.Reply.json(router));
        v.route("PUT", v.local("/router-settings"), r -> {
            Map<String, Object> next = new LinkedHashMap<>(router);
            next.putAll(r.json());
            long hops = next.get("min_hops") instanceof Long ? (Long) next.get("min_hops") : 0L;
            // The router keeps between 0 (its own choice) and 10 hops.
            next.put("min_hops", Math.max(0L, Math.min(10L, hops)));
            router = next;
            v.log("router settings: min_hops " + next.get("min_hops") + ", transports " + next.get("transport_preference"));
            return Visor.Reply.json(router);
        });
    }

    private static Map<String, Object> entry(String address, String type, String country, String region, String version) {
        return Json.map("address", address, "type", type,
            "geo", Json.map("country", country == null ? "" : country, "region", region == null ? "" : region),
            "version", version == null ? "" : version);
    }
}
