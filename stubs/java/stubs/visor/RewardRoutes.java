// Stand-in for the visor HTTP API (H2), reward part: the reward address of the local visor,
// read (a JSON string, empty when none is set), set ({"reward_address"}) and removed.
package stubs.visor;

import java.util.Map;

public final class RewardRoutes implements Routes {
    @Override
    public void register(Visor v) {
        v.route("GET", v.local("/reward"), r -> Visor.Reply.json(v.store.getOrDefault("reward", "")));
        v.route("PUT", v.local("/reward"), r -> {
            Map<String, Object> body = r.json();
            Object address = body.get("reward_address");
            if (!(address instanceof String) || ((String) address).isEmpty()) return Visor.Reply.json(400, Json.map("error", "reward_address is required"));
            v.store.put("reward", address);
            v.log("visor: reward address set");
            return Visor.Reply.json(Json.map("reward_address", address));
        });
        v.route("DELETE", v.local("/reward"), r -> {
            v.store.remove("reward");
            v.log("visor: reward address removed");
            return Visor.Reply.json(Json.map("ok", true));
        });
    }
}
