// Stand-in for the visor HTTP API (H2), address-book part: the node's contacts (uid, name, chat
// keys, mail addresses, payment addresses, groups, notes), listed, stored (a new uid when the stored
// contact has none) and deleted. A contact without a name is refused.
package stubs.visor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BookRoutes implements Routes {
    private final Map<String, Map<String, Object>> book = new LinkedHashMap<>();

    @Override
    public void register(Visor v) {
        v.route("GET", v.local("/contacts"), r -> {
            synchronized (book) { return Visor.Reply.json(new ArrayList<>(book.values())); }
        });
        v.route("PUT", v.local("/contacts"), r -> {
            Map<String, Object> c = r.json();
            Object name = c.get("name");
            if (!(name instanceof String) || ((String) name).isBlank()) return Visor.Reply.json(400, Json.map("error", "a contact needs a name"));
            String uid = c.get("uid") instanceof String && !((String) c.get("uid")).isEmpty() ? (String) c.get("uid") : Visor.random(8);
            Map<String, Object> stored = Json.map("uid", uid, "name", ((String) name).trim(), "keys", list(c.get("keys")),
                "mail", list(c.get("mail")), "payments", list(c.get("payments")), "groups", list(c.get("groups")),
                "notes", c.get("notes") instanceof String ? c.get("notes") : "");
            synchronized (book) { book.put(uid, stored); }
            return Visor.Reply.json(stored);
        });
        v.route("DELETE", v.local("/contacts/([^/]+)"), r -> {
            synchronized (book) {
                if (book.remove(r.group(1)) == null) return Visor.Reply.json(404, Json.map("error", "no such contact"));
            }
            return Visor.Reply.json(Json.map("ok", true));
        });
    }

    private static List<Object> list(Object o) {
        return o instanceof List ? new ArrayList<>((List<?>) o) : new ArrayList<>();
    }
}
