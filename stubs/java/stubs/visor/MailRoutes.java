// Stand-in for the visor HTTP API (H2), mail part (the node's Skymail mailbox): status, the INBOX
// and Sent folders, reading, attachments, deleting, sending (with attachments), the mailbox switch
// and the sender whitelist. This stand-in reaches no other node: mail to the node's own address is
// delivered to its inbox, mail to any other key fails for that recipient; every sent mail is kept
// in Sent.
package stubs.visor;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MailRoutes implements Routes {
    /** The largest message (attachments included) the mailbox takes, in bytes. */
    static final long MAX_MESSAGE = 1L << 20;
    static final Pattern ADDRESS = Pattern.compile("([a-z0-9._+-]+)@([0-9a-f]{66})\\.(dmsg|skynet)");
    static final Pattern KEY = Pattern.compile("[0-9a-f]{66}");

    private Visor v;
    private boolean enabled = true;
    private final List<String> whitelist = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> folders = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public void register(Visor visor) {
        v = visor;
        folders.put("INBOX", new ArrayList<>());
        folders.put("Sent", new ArrayList<>());
        v.route("GET", v.local("/mail/status"), r -> Visor.Reply.json(status()));
        v.route("PUT", v.local("/mail/settings"), r -> {
            Object on = r.json().get("enable");
            if (!(on instanceof Boolean)) return Visor.Reply.json(400, Json.map("error", "enable must be true or false"));
            synchronized (this) { enabled = (Boolean) on; }
            v.log("mail: mailbox " + (enabled ? "on" : "off"));
            return Visor.Reply.json(status());
        });
        v.route("PUT", v.local("/mail/whitelist"), r -> {
            Object pks = r.json().get("pks");
            if (!(pks instanceof List)) return Visor.Reply.json(400, Json.map("error", "pks must be a list"));
            List<String> keys = new ArrayList<>();
            for (Object k : (List<?>) pks) {
                String key = String.valueOf(k).toLowerCase();
                if (!KEY.matcher(key).matches()) return Visor.Reply.json(400, Json.map("error", "not a public key: " + k));
                if (!keys.contains(key)) keys.add(key);
            }
            synchronized (this) { whitelist.clear(); whitelist.addAll(keys); }
            return Visor.Reply.json(status());
        });
        v.route("POST", v.local("/mail/send"), r -> send(r.json()));
        v.route("GET", v.local("/mail/(INBOX|Sent)"), r -> {
            List<Object> list = new ArrayList<>();
            synchronized (this) { for (Map<String, Object> m : folders.get(r.group(1))) list.add(summary(m)); }
            return Visor.Reply.json(list);
        });
        v.route("GET", v.local("/mail/(INBOX|Sent)/([^/]+)"), r -> {
            synchronized (this) {
                Map<String, Object> m = find(r.group(1), r.group(2));
                if (m == null) return Visor.Reply.json(404, Json.map("error", "no such mail"));
                m.put("read", true);
                Map<String, Object> out = new LinkedHashMap<>(m);
                List<Object> atts = new ArrayList<>();
                for (Object a : (List<?>) m.get("attachments")) atts.add(info((Map<?, ?>) a));
                out.put("attachments", atts);
                return Visor.Reply.json(out);
            }
        });
        v.route("GET", v.local("/mail/(INBOX|Sent)/([^/]+)/attachments/(\\d+)"), r -> {
            synchronized (this) {
                Map<String, Object> m = find(r.group(1), r.group(2));
                List<?> atts = m == null ? List.of() : (List<?>) m.get("attachments");
                int n = Integer.parseInt(r.group(3));
                if (n >= atts.size()) return Visor.Reply.json(404, Json.map("error", "no such attachment"));
                Map<?, ?> a = (Map<?, ?>) atts.get(n);
                return Visor.Reply.bytes(String.valueOf(a.get("content_type")), Base64.getDecoder().decode((String) a.get("data")));
            }
        });
        v.route("DELETE", v.local("/mail/(INBOX|Sent)/([^/]+)"), r -> {
            synchronized (this) {
                Map<String, Object> m = find(r.group(1), r.group(2));
                if (m == null) return Visor.Reply.json(404, Json.map("error", "no such mail"));
                folders.get(r.group(1)).remove(m);
                return Visor.Reply.json(Json.map("ok", true));
            }
        });
    }

    private synchronized Map<String, Object> status() {
        long usage = 0;
        for (List<Map<String, Object>> f : folders.values()) for (Map<String, Object> m : f) usage += size(m);
        return Json.map("running", enabled, "enabled", enabled, "reason", "", "usage", usage,
            "limits", Json.map("max_message_size", MAX_MESSAGE), "whitelist", new ArrayList<>(whitelist));
    }

    private Visor.Reply send(Map<String, Object> out) {
        List<String> to = strings(out.get("to")), cc = strings(out.get("cc"));
        if (to.isEmpty()) return Visor.Reply.json(400, Json.map("recipients", List.of(), "error", "no recipient"));
        List<Map<String, Object>> atts = new ArrayList<>();
        long bytes = String.valueOf(out.get("body")).getBytes(StandardCharsets.UTF_8).length;
        for (Object a : out.get("attachments") instanceof List ? (List<?>) out.get("attachments") : List.of()) {
            Map<?, ?> at = (Map<?, ?>) a;
            byte[] data = Base64.getDecoder().decode(String.valueOf(at.get("data")));
            bytes += data.length;
            atts.add(Json.map("name", String.valueOf(at.get("name")), "content_type", String.valueOf(at.get("content_type")),
                "size", (long) data.length, "data", at.get("data")));
        }
        synchronized (this) {
            if (!enabled) return Visor.Reply.json(503, Json.map("recipients", List.of(), "error", "the mailbox is off"));
            if (bytes > MAX_MESSAGE) return Visor.Reply.json(413, Json.map("recipients", List.of(),
                "error", "message too large (" + bytes + " bytes, the limit is " + MAX_MESSAGE + ")"));
            String own = "mail@" + v.pk + ".dmsg";
            Map<String, Object> base = Json.map("from", own, "to", String.join(", ", to), "cc", String.join(", ", cc),
                "subject", String.valueOf(out.get("subject")), "date", Instant.now().toString(),
                "text", String.valueOf(out.get("body")), "message_id", "<" + Visor.random(8) + "@" + v.pk + ">",
                "in_reply_to", String.valueOf(out.getOrDefault("in_reply_to", "")), "attachments", atts,
                "from_verified", true, "peer_pk", v.pk);
            List<Object> results = new ArrayList<>();
            List<String> all = new ArrayList<>(to);
            all.addAll(cc);
            boolean delivered = false;
            for (String rcpt : all) {
                Matcher m = ADDRESS.matcher(rcpt.trim().toLowerCase());
                String error;
                if (!m.matches()) error = "not a skymail address";
                else if (!m.group(2).equals(v.pk)) error = "no route to " + m.group(2).substring(0, 8) + "…";
                else if (!whitelist.isEmpty() && !whitelist.contains(v.pk)) error = "the recipient does not take mail from this sender";
                else if (delivered) error = "";
                else {
                    error = "";
                    delivered = true;
                    Map<String, Object> in = new LinkedHashMap<>(base);
                    in.put("id", String.valueOf(nextId++));
                    in.put("read", false);
                    folders.get("INBOX").add(0, in);
                }
                results.add(Json.map("rcpt", rcpt, "error", error, "via", m.matches() ? m.group(3) : ""));
            }
            Map<String, Object> sent = new LinkedHashMap<>(base);
            sent.put("id", String.valueOf(nextId++));
            sent.put("read", true);
            folders.get("Sent").add(0, sent);
            v.log("mail: sent \"" + base.get("subject") + "\" to " + String.join(", ", all));
            return Visor.Reply.json(Json.map("recipients", results, "error", ""));
        }
    }

    private Map<String, Object> find(String folder, String id) {
        for (Map<String, Object> m : folders.get(folder)) if (m.get("id").equals(id)) return m;
        return null;
    }

    private static Map<String, Object> summary(Map<String, Object> m) {
        return Json.map("id", m.get("id"), "from", m.get("from"), "to", m.get("to"), "subject", m.get("subject"),
            "date", m.get("date"), "read", m.get("read"), "size", size(m), "attachments", (long) ((List<?>) m.get("attachments")).size());
    }

    private static Map<String, Object> info(Map<?, ?> a) {
        return Json.map("name", a.get("name"), "content_type", a.get("content_type"), "size", a.get("size"));
    }

    private static long size(Map<String, Object> m) {
        long n = String.valueOf(m.get("text")).getBytes(StandardCharsets.UTF_8).length;
        for (Object a : (List<?>) m.get("attachments")) n += (Long) ((Map<?, ?>) a).get("size");
        return n;
    }

    private static List<String> strings(Object o) {
        List<String> l = new ArrayList<>();
        if (o instanceof List) for (Object x : (List<?>) o) l.add(String.valueOf(x));
        return l;
    }
}
