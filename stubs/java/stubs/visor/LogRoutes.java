// Stand-in for the visor HTTP API (H2), logs part: the level the config sets, said in the runtime
// log at start, and an app's log (GET /api/visors/{pk}/apps/{name}/logs?since=<cursor>): the
// runtime log's lines about that app, after the cursor the previous answer gave.
package stubs.visor;

import java.util.ArrayList;
import java.util.List;

public final class LogRoutes implements Routes {
    @Override
    public void register(Visor v) {
        Object level = v.config.get("log_level");
        v.log("visor: log level " + (level == null ? "info" : level));
        v.route("GET", v.local("/apps/([^/]+)/logs"), r -> {
            String prefix = "app " + r.group(1) + ":";
            List<String> lines = new ArrayList<>();
            synchronized (v.logs) { for (String l : v.logs) if (l.startsWith(prefix)) lines.add(l); }
            String since = r.query.getOrDefault("since", "");
            int from = since.isEmpty() ? 0 : (int) Math.min(Long.parseLong(since), lines.size());
            return Visor.Reply.json(Json.map("last_log_timestamp", String.valueOf(lines.size()), "logs", lines.subList(from, lines.size())));
        });
    }
}
