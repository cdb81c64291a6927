package com.lanmerix.skywire.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import stubs.visor.Json;
import stubs.visor.VoiceRoutes;

/**
 * Stands in for the skychat app's local HTTP API (host H3): the calls SkychatClient, SkychatHttp
 * and SkychatApi make, and the /events stream. The visor stand-in starts one when the skychat
 * app's status is set running, on the port of the app's --addr argument (default 8001), with
 * HTTP Basic auth "skywire:&lt;password from --password-file&gt;". Everything answered comes from
 * the state kept here, so what one call stores the next one returns. A second peer's side of a
 * conversation is played over POST /stand-in/&lt;act&gt; (peer, message, read, file, group,
 * group-message, pair-invite, join-request), and GET /stand-in/seen shows what the app left here
 * for the other side (read receipts, file requests, unread count, focus, calls).
 */
public final class SkychatStandIn {
    public final int port;
    public final String visorPk;
    private final String auth;
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<OutputStream> streams = new CopyOnWriteArrayList<>();
    private long seq = 0;
    private long nano = 0;

    // kept state
    private final List<Map<String, Object>> history = new ArrayList<>();
    private final Map<String, String> contacts = new LinkedHashMap<>();
    private final Map<String, Object> profile = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> peers = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> offered = new HashMap<>();
    private boolean approval = false;
    private final Set<String> blocked = new LinkedHashSet<>();
    private final Set<String> requests = new LinkedHashSet<>();
    private final Set<String> approved = new LinkedHashSet<>();
    private final Set<String> links = new LinkedHashSet<>();
    private final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
    private final Map<String, List<Map<String, Object>>> groupMessages = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> joinRequests = new HashMap<>();
    private final Map<String, Map<String, Object>> pairs = new LinkedHashMap<>();
    private final Map<String, String> pairInvites = new LinkedHashMap<>();
    private final List<Map<String, Object>> calls = new ArrayList<>();
    private byte[] ringback;
    private String ringbackType = "";
    private final List<String> receipts = new ArrayList<>();
    private final List<String> fileRequests = new ArrayList<>();
    private int unread = 0;
    private String focus = "";

    public SkychatStandIn(int port, String password, String visorPk) throws IOException {
        this.port = port;
        this.visorPk = visorPk;
        this.auth = "Basic " + Base64.getEncoder().encodeToString(("skywire:" + password).getBytes(StandardCharsets.ISO_8859_1));
        profile.put("pk", visorPk);
        profile.put("name", "");
        profile.put("avatar", "");
        profile.put("address", visorPk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** The skychat app as the visor starts it: port from --addr/-addr, password from --password-file. */
    public static SkychatStandIn fromArgs(List<String> args, String visorPk) throws IOException {
        String addr = arg(args, "addr");
        String file = arg(args, "password-file");
        int port = addr == null ? 8001 : Integer.parseInt(addr.substring(addr.lastIndexOf(':') + 1));
        String password = file == null ? "" : Files.readString(Path.of(file)).trim();
        return new SkychatStandIn(port, password, visorPk);
    }

    private static String arg(List<String> args, String name) {
        for (int i = 0; i < args.size(); i++) {
            String a = args.get(i);
            for (String flag : new String[]{"--" + name, "-" + name}) {
                if (a.startsWith(flag + "=")) return a.substring(flag.length() + 1);
                if (a.equals(flag) && i + 1 < args.size()) return args.get(i + 1);
            }
        }
        return null;
    }

    public void start() { server.start(); }

    public void stop() {
        for (OutputStream s : streams) try { s.close(); } catch (IOException ignored) { }
        streams.clear();
        server.stop(0);
        pool.shutdownNow();
    }

    // ── the second peer's side ──

    /** A peer is known: its profile name, shown online. */
    private void peer(String pk, String name) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("pk", pk);
        p.put("name", name);
        p.put("avatar", "");
        p.put("address", pk);
        peers.put(pk, p);
    }

    /** [from] writes to us; with approval on, a stranger's first message is a request. */
    private String peerMessage(String from, String text) {
        if (blocked.contains(from)) return "";
        boolean request = approval && !approved.contains(from) && !pairs.containsKey(from);
        if (request) requests.add(from);
        Map<String, Object> rec = record(from, from, false, text);
        Map<String, Object> ev = obj("channel", "", "sender", from, "id", rec.get("id"), "message", text, "request", request);
        emit(ev);
        return (String) rec.get("id");
    }

    /** [from] offers a file; its bytes come over once we ask for them. */
    private String peerFile(String from, String name, byte[] data) {
        String id = "f" + (++seq);
        offered.put(id, data);
        Map<String, Object> rec = record(from, from, false, "");
        rec.put("id", id);
        rec.put("file_id", id);
        rec.put("file_name", name);
        rec.put("file_size", data.length);
        rec.put("file_status", "offered");
        emit(obj("channel", "", "sender", from, "id", id, "message", "", "file_id", id, "file_name", name, "file_size", data.length, "file_status", "offered"));
        return id;
    }

    /** [from] has read what we sent. */
    private void peerRead(String from) {
        for (Map<String, Object> r : history) {
            if (from.equals(r.get("peer")) && Boolean.TRUE.equals(r.get("outgoing"))) {
                r.put("status", "read");
                emit(obj("channel", "dm-status", "peer", from, "id", r.get("id"), "status", "read"));
            }
        }
    }

    /** [from] posts in a group. */
    private void peerGroupMessage(String group, String from, String text) {
        Map<String, Object> m = groupPost(group, from, text);
        emit(groupEvent(group, m));
    }

    /** [from] asks to pair. */
    private void peerPairInvite(String from) {
        pairInvites.put(from, Instant.now().toString());
        emit(obj("channel", "pair-invite", "peer", from, "event", "received"));
    }

    /** [from] asks to join [group]. */
    private void peerJoinRequest(String group, String from) {
        joinRequests.computeIfAbsent(group, k -> new ArrayList<>()).add(obj("pk", from, "note", ""));
        Map<String, Object> g = groups.get(group);
        if (g != null) g.put("pending_joins", joinRequests.get(group).size());
        emit(obj("channel", "group-join-request", "group_id", group, "group_name", g == null ? "" : g.get("name"), "peer", from));
    }

    // ── HTTP ──

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!auth.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"skychat\"");
                send(ex, 401, "text/plain", "unauthorized".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = ex.getRequestURI().getRawPath();
            if (path.equals("/events")) {
                events(ex);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Object answer;
            synchronized (this) {
                answer = route(ex.getRequestMethod(), path, query(ex.getRequestURI().getRawQuery()), body, ex);
            }
            if (answer instanceof byte[]) send(ex, 200, "application/octet-stream", (byte[]) answer);
            else if (answer instanceof Failure) send(ex, ((Failure) answer).code, "text/plain", ((Failure) answer).text.getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json", Json.write(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final class Failure {
        final int code;
        final String text;
        Failure(int code, String text) { this.code = code; this.text = text; }
    }

    private Object route(String method, String path, Map<String, String> q, byte[] raw, HttpExchange ex) {
        String[] p = path.substring(1).split("/");
        String key = method + " " + path;
        Map<String, Object> in = method.equals("POST") && !path.equals("/send-file") && !path.equals("/import") ? parse(raw) : new LinkedHashMap<>();
        switch (key) {
            case "GET /status":
                return obj("visor_pk", visorPk, "persistence_enabled", true, "pairing_enabled", true);
            case "POST /message": return sendDm(s(in, "recipient"), s(in, "message"), false);
            case "POST /delete": return deleteDm(s(in, "pk"), s(in, "id"), true);
            case "POST /history/forget":
                if (Boolean.TRUE.equals(in.get("all"))) history.removeIf(r -> s(in, "pk").equals(r.get("peer")));
                else deleteDm(s(in, "pk"), s(in, "id"), false);
                return obj();
            case "POST /notify-focus": focus = s(in, "key"); return obj();
            case "POST /read-receipt":
                for (Object id : (List<?>) in.getOrDefault("seqs", List.of())) receipts.add(s(in, "pk") + ":" + id);
                return obj();
            case "GET /history": {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> r : history) if (q.get("peer") == null || q.get("peer").equals(r.get("peer"))) out.add(r);
                return tail(out, q.get("limit"));
            }
            case "GET /history/peers": {
                Set<Object> out = new LinkedHashSet<>();
                for (Map<String, Object> r : history) out.add(r.get("peer"));
                return new ArrayList<>(out);
            }
            case "GET /search": return search(q.getOrDefault("q", "").toLowerCase());
            case "GET /calls": return calls;
            case "POST /request-file":
                fileRequests.add(s(in, "pk") + ":" + s(in, "file_id"));
                if (offered.containsKey(s(in, "file_id"))) files.put(s(in, "file_id"), offered.remove(s(in, "file_id")));
                if (files.containsKey(s(in, "file_id")))
                    emit(obj("channel", "file-ready", "file_id", s(in, "file_id"), "file_url", "/files/" + s(in, "file_id") + "/" + enc(s(in, "file_name"))));
                return obj();
            case "POST /send-file": return sendFile(ex.getRequestHeaders().getFirst("Content-Type"), raw);
            case "GET /contacts": return contacts;
            case "POST /contacts":
                if (s(in, "name").isEmpty()) contacts.remove(s(in, "pk")); else contacts.put(s(in, "pk"), s(in, "name"));
                return obj();
            case "POST /contacts/import": {
                Map<?, ?> names = (Map<?, ?>) in.getOrDefault("names", Map.of());
                for (Map.Entry<?, ?> e : names.entrySet()) contacts.put((String) e.getKey(), (String) e.getValue());
                return obj();
            }
            case "GET /profile": return profile;
            case "POST /profile":
                if (Boolean.TRUE.equals(in.get("clear"))) { profile.put("name", ""); profile.put("avatar", ""); }
                else { profile.put("name", s(in, "name")); profile.put("avatar", s(in, "avatar")); }
                return profile;
            case "GET /profile/peer": {
                Map<String, Object> peer = peers.get(q.get("pk"));
                return peer == null ? new Failure(502, "peer unreachable") : peer;
            }
            case "POST /presence": {
                Map<String, Object> out = new LinkedHashMap<>();
                for (Object pk : (List<?>) in.getOrDefault("pks", List.of()))
                    out.put((String) pk, obj("online", peers.containsKey(pk), "rtt_ms", peers.containsKey(pk) ? 40 : 0, "at", Instant.now().getEpochSecond()));
                return obj("peers", out);
            }
            case "GET /privacy": return privacy();
            case "POST /privacy": approval = Boolean.TRUE.equals(in.get("approval")); return privacy();
            case "POST /privacy/accept":
                requests.remove(s(in, "pk"));
                if (Boolean.FALSE.equals(in.get("accepted"))) approved.remove(s(in, "pk"));
                else approved.add(s(in, "pk"));
                return privacy();
            case "POST /privacy/block":
                if (Boolean.TRUE.equals(in.get("blocked"))) { blocked.add(s(in, "pk")); requests.remove(s(in, "pk")); }
                else blocked.remove(s(in, "pk"));
                return privacy();
            case "POST /link":
                if (peers.containsKey(s(in, "pk"))) links.add(s(in, "pk"));
                return link(s(in, "pk"));
            case "GET /link": return link(q.get("pk"));
            case "GET /voice/active": return List.of();
            case "GET /voice/my-ringback":
                return obj("set", ringback != null, "size", ringback == null ? 0 : ringback.length, "type", ringbackType);
            case "PUT /voice/my-ringback":
                ringback = raw;
                ringbackType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                return obj();
            case "DELETE /voice/my-ringback": ringback = null; ringbackType = ""; return obj();
            case "POST /voice/call":
                // The visor's voice routes ring the peer (the visor stand-in runs this one in its process).
                VoiceRoutes.dial(s(in, "peer"));
                calls.add(obj("peer", s(in, "peer"), "direction", "out", "outcome", peers.containsKey(s(in, "peer")) ? "answered" : "missed", "at", Instant.now().toString(), "seconds", 0));
                return obj("ok", true);
            case "POST /unread": unread = ((Number) in.getOrDefault("unread", 0L)).intValue(); return obj();
            case "POST /group": return createGroup(in);
            case "GET /group": return new ArrayList<>(groups.values());
            case "POST /group/join": return join(in);
            case "GET /group/catalog": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> g : groups.values())
                    if (Boolean.TRUE.equals(g.get("listed")) && g.get("owner_pk").equals(q.get("pk")))
                        out.add(obj("id", g.get("id"), "name", g.get("name"), "kind", g.get("kind"), "policy", g.get("policy"), "price_hint", "", "address", g.get("id")));
                return obj("entries", out, "truncated", false);
            }
            case "GET /group/resolve": {
                String a = q.getOrDefault("address", "");
                Map<String, Object> g = groups.get(a);
                if (g != null) return obj("target", "group", "address", a, "joined", ((List<?>) g.get("members")).contains(visorPk),
                        "group", obj("id", g.get("id"), "name", g.get("name"), "kind", g.get("kind"), "policy", g.get("policy"), "host_pk", g.get("owner_pk")));
                if (peers.containsKey(a)) return obj("target", "dm", "pk", a, "address", a);
                return new Failure(404, "nothing at that address");
            }
            case "GET /pair": return new ArrayList<>(pairs.values());
            case "POST /pair": {
                String peer = s(in, "peer_pk");
                boolean ready = peers.containsKey(peer);
                pairs.put(peer, obj("peer_pk", peer, "status", ready ? "active" : "pending", "established_at", ready ? Instant.now().toString() : "", "epoch", "1", "forward_secret", true, "key_generation", 1));
                if (ready) emit(obj("channel", "pair-invite", "peer", peer, "event", "accepted"));
                return obj();
            }
            case "GET /pair/invites": {
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, String> e : pairInvites.entrySet()) out.add(obj("peer_pk", e.getKey(), "received_at", e.getValue()));
                return out;
            }
            case "POST /import": return importArchive(parse(raw));
            default: break;
        }
        if (method.equals("GET") && p[0].equals("export")) {
            ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + p[1] + "\"");
            return obj("version", 1, "messages", history, "group_messages", groupMessages, "contacts", contacts);
        }
        if (method.equals("GET") && (p[0].equals("files") || p[0].equals("thumb")) && p.length >= 2) {
            byte[] f = files.get(p[1]);
            return f == null ? new Failure(404, "no such file") : f;
        }
        if (p[0].equals("pair") && p.length >= 2) return pairCall(method, p, q, in);
        if (p[0].equals("group") && p.length >= 2) return groupCall(method, p, q, in);
        if (p[0].equals("stand-in")) return standIn(key, in);
        return new Failure(404, "404 page not found");
    }

    /** The other side, played over HTTP: a second peer's acts, and what the app left here. */
    private Object standIn(String key, Map<String, Object> in) {
        switch (key) {
            case "POST /stand-in/peer": peer(s(in, "pk"), s(in, "name")); return obj();
            case "POST /stand-in/message": return obj("id", peerMessage(s(in, "from"), s(in, "text")));
            case "POST /stand-in/read": peerRead(s(in, "from")); return obj();
            case "POST /stand-in/file":
                return obj("id", peerFile(s(in, "from"), s(in, "name"), Base64.getDecoder().decode(s(in, "data"))));
            case "POST /stand-in/group": return obj("id", peerGroup(s(in, "owner"), s(in, "name"), Boolean.TRUE.equals(in.get("listed"))));
            case "POST /stand-in/group-message": peerGroupMessage(s(in, "group"), s(in, "from"), s(in, "text")); return obj();
            case "POST /stand-in/pair-invite": peerPairInvite(s(in, "from")); return obj();
            case "POST /stand-in/join-request": peerJoinRequest(s(in, "group"), s(in, "from")); return obj();
            case "GET /stand-in/seen":
                return obj("read_receipts", new ArrayList<>(receipts), "file_requests", new ArrayList<>(fileRequests), "unread", unread, "focus", focus, "calls", new ArrayList<>(calls));
            default: return new Failure(404, "404 page not found");
        }
    }

    // ── direct messages ──

    private Map<String, Object> record(String peer, String from, boolean outgoing, String wire) {
        Map<String, Object> rec = obj("id", "m" + (++seq), "peer", peer, "from", from, "outgoing", outgoing, "text", wire, "timestamp", Instant.now().toString());
        unwrap(rec, wire);
        history.add(rec);
        return rec;
    }

    /** A reply or forward arrives wrapped in JSON; the record keeps its parts. */
    private static void unwrap(Map<String, Object> rec, String wire) {
        if (!wire.trim().startsWith("{")) return;
        Map<String, Object> o;
        try { o = parse(wire.getBytes(StandardCharsets.UTF_8)); } catch (RuntimeException e) { return; }
        if (o.get("skychat_reply") instanceof Map) {
            Map<?, ?> r = (Map<?, ?>) o.get("skychat_reply");
            rec.put("text", r.get("text"));
            rec.put("reply_to_sender", r.get("to_sender"));
            rec.put("reply_to_ts", r.get("to_ts"));
            rec.put("reply_to_preview", r.get("to_preview"));
        } else if (o.get("skychat_forward") instanceof Map) {
            Map<?, ?> f = (Map<?, ?>) o.get("skychat_forward");
            rec.put("text", f.get("text"));
            rec.put("forwarded", true);
            rec.put("forward_from", f.get("from") == null ? "" : f.get("from"));
        }
    }

    private Object sendDm(String to, String wire, boolean viaPair) {
        if (blocked.contains(to)) return new Failure(403, "blocked");
        Map<String, Object> rec = record(to, visorPk, true, wire);
        requests.remove(to);
        approved.add(to);
        Map<String, Object> echo = new LinkedHashMap<>(rec);
        echo.put("channel", viaPair ? "pair" : "");
        echo.put("dir", "out");
        echo.put("to", to);
        echo.put("sender", visorPk);
        echo.put("message", rec.get("text"));
        if (!viaPair) emit(echo);
        String status = peers.containsKey(to) ? "received" : "sent";
        rec.put("status", status);
        emit(obj("channel", "dm-status", "peer", to, "id", rec.get("id"), "status", status));
        return obj("ok", true, "id", rec.get("id"));
    }

    private Object deleteDm(String peer, String id, boolean everyone) {
        boolean gone = history.removeIf(r -> peer.equals(r.get("peer")) && id.equals(r.get("id")));
        if (!gone) return new Failure(404, "no such message");
        if (everyone) emit(obj("channel", "dm-status", "peer", peer, "id", id, "status", "deleted"));
        return obj();
    }

    private Object search(String needle) {
        List<Object> out = new ArrayList<>();
        if (needle.isEmpty()) return out;
        for (Map<String, Object> r : history)
            if (String.valueOf(r.get("text")).toLowerCase().contains(needle))
                out.add(obj("peer", r.get("peer"), "from", r.get("from"), "outgoing", r.get("outgoing"), "text", r.get("text"), "ts", r.get("timestamp")));
        for (Map.Entry<String, List<Map<String, Object>>> e : groupMessages.entrySet())
            for (Map<String, Object> m : e.getValue())
                if (String.valueOf(m.get("text")).toLowerCase().contains(needle))
                    out.add(obj("group_id", e.getKey(), "from", m.get("sender_pk"), "outgoing", visorPk.equals(m.get("sender_pk")), "text", m.get("text"), "ts", m.get("ts")));
        return out;
    }

    /** multipart/form-data: one of the fields pk, group or local names the target, "file" holds the bytes. */
    private Object sendFile(String type, byte[] raw) {
        String boundary = type.substring(type.indexOf("boundary=") + 9);
        Map<String, String> fields = new LinkedHashMap<>();
        String fileName = "file";
        byte[] data = new byte[0];
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=\"")) {
                fileName = new String(between(headers, "filename=\"", "\"").getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                data = value.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String id = "f" + (++seq);
        files.put(id, data);
        String url = "/files/" + id + "/" + enc(fileName);
        if (fields.containsKey("pk")) {
            String to = fields.get("pk");
            Map<String, Object> rec = record(to, visorPk, true, "");
            rec.put("id", id);
            rec.put("file_id", id);
            rec.put("file_name", fileName);
            rec.put("file_size", data.length);
            rec.put("file_status", "sent");
            rec.put("file_url", url);
            Map<String, Object> echo = new LinkedHashMap<>(rec);
            echo.put("channel", "");
            echo.put("dir", "out");
            echo.put("to", to);
            echo.put("message", "");
            emit(echo);
        } else if (fields.containsKey("group")) {
            Map<String, Object> m = groupPost(fields.get("group"), visorPk, "");
            m.put("file_id", id);
            m.put("file_name", fileName);
            m.put("file_size", data.length);
            m.put("file_url", url);
            emit(groupEvent(fields.get("group"), m));
        }
        return obj("id", id, "file_url", url);
    }

    private Map<String, Object> privacy() {
        return obj("approval", approval, "blocked", new ArrayList<>(blocked), "requests", new ArrayList<>(requests));
    }

    private Map<String, Object> link(String pk) {
        boolean ready = links.contains(pk);
        return obj("ready", ready, "connecting", false, "error", ready || peers.containsKey(pk) ? "" : "peer unreachable");
    }

    // ── pairing ──

    private Object pairCall(String method, String[] p, Map<String, String> q, Map<String, Object> in) {
        if (p[1].equals("invites") && p.length == 4 && method.equals("POST")) {
            String peer = p[2];
            if (pairInvites.remove(peer) == null) return new Failure(404, "no such invite");
            if (p[3].equals("accept"))
                pairs.put(peer, obj("peer_pk", peer, "status", "active", "established_at", Instant.now().toString(), "epoch", "1", "forward_secret", true, "key_generation", 1));
            return obj();
        }
        String peer = p[1];
        if (p.length == 2 && method.equals("DELETE")) {
            return pairs.remove(peer) == null ? new Failure(404, "not paired") : obj();
        }
        if (p.length == 3 && p[2].equals("message")) {
            if (!pairs.containsKey(peer)) return new Failure(404, "not paired");
            if (method.equals("POST")) return sendDm(peer, s(in, "text"), true);
            if (method.equals("DELETE")) return deleteDm(peer, q.getOrDefault("id", ""), true);
        }
        return new Failure(404, "404 page not found");
    }

    // ── groups ──

    private Map<String, Object> newGroup(String owner, String name, boolean listed, boolean readOnly) {
        String id = "g" + Long.toHexString(System.nanoTime()) + (++seq);
        List<String> members = new ArrayList<>(List.of(owner));
        Map<String, Object> g = obj("id", id, "name", name, "kind", readOnly ? "channel" : "group", "mode", "", "role", visorPk.equals(owner) ? "owner" : "",
                "owner_pk", owner, "admins", new ArrayList<>(List.of(owner)), "members", members, "muted", new ArrayList<String>(), "banned", new ArrayList<String>(),
                "join_policy", "invite", "policy", "invite", "status", "joined", "read_only", readOnly, "avatar", "", "listed", listed,
                "peer_backfill", false, "join_pow_bits", 0, "key_epoch", 1, "pending_joins", 0);
        g.put("invite", "inv-" + id);
        groups.put(id, g);
        groupMessages.put(id, new ArrayList<>());
        return g;
    }

    /** A group another node hosts, which we can join by its invite or address. */
    private String peerGroup(String owner, String name, boolean listed) {
        return (String) newGroup(owner, name, listed, false).get("id");
    }

    private Object createGroup(Map<String, Object> in) {
        Map<String, Object> g = newGroup(visorPk, s(in, "name"), Boolean.TRUE.equals(in.get("listed")), Boolean.TRUE.equals(in.get("read_only")));
        if (in.containsKey("avatar")) g.put("avatar", s(in, "avatar"));
        return obj("invite", g.get("invite"), "info", g);
    }

    private Object join(Map<String, Object> in) {
        Map<String, Object> g = null;
        for (Map<String, Object> x : groups.values())
            if (x.get("invite").equals(s(in, "invite")) || x.get("id").equals(s(in, "address"))) g = x;
        if (g == null) return new Failure(404, "no such group");
        @SuppressWarnings("unchecked") List<String> banned = (List<String>) g.get("banned");
        if (banned.contains(visorPk)) return new Failure(403, "banned");
        @SuppressWarnings("unchecked") List<String> members = (List<String>) g.get("members");
        if (!members.contains(visorPk)) members.add(visorPk);
        g.put("status", "joined");
        g.put("role", "member");
        return g;
    }

    private Map<String, Object> groupPost(String group, String from, String text) {
        Instant now = Instant.now();
        long ts = Math.max(++nano, now.getEpochSecond() * 1_000_000_000L + now.getNano());
        nano = ts;
        Map<String, Object> m = obj("ts", now.toString(), "ts_nano", String.valueOf(ts), "sender_pk", from, "text", text);
        unwrap(m, text);
        groupMessages.computeIfAbsent(group, k -> new ArrayList<>()).add(m);
        return m;
    }

    private Map<String, Object> groupEvent(String group, Map<String, Object> m) {
        Map<String, Object> ev = new LinkedHashMap<>(m);
        ev.put("channel", "group");
        ev.put("group_id", group);
        ev.put("group_name", groups.containsKey(group) ? groups.get(group).get("name") : "");
        ev.put("sender", m.get("sender_pk"));
        ev.put("message", m.get("text"));
        return ev;
    }

    @SuppressWarnings("unchecked")
    private Object groupCall(String method, String[] p, Map<String, String> q, Map<String, Object> in) {
        Map<String, Object> g = groups.get(p[1]);
        if (g == null) return new Failure(404, "no such group");
        String gid = p[1];
        List<String> members = (List<String>) g.get("members");
        List<String> admins = (List<String>) g.get("admins");
        String op = p.length > 2 ? p[2] : "";
        boolean admin = admins.contains(visorPk);
        switch (method + " " + op) {
            case "DELETE ":
                if (!visorPk.equals(g.get("owner_pk"))) return new Failure(403, "only the owner deletes a group");
                groups.remove(gid);
                return obj();
            case "GET history": {
                List<Map<String, Object>> all = groupMessages.getOrDefault(gid, List.of());
                List<Map<String, Object>> out = new ArrayList<>();
                String before = q.get("before");
                for (Map<String, Object> m : all) if (before == null || Long.parseLong((String) m.get("ts_nano")) < Long.parseLong(before)) out.add(m);
                return tail(out, q.get("limit"));
            }
            case "POST send": {
                if (!members.contains(visorPk)) return new Failure(403, "not a member");
                if (Boolean.TRUE.equals(g.get("read_only")) && !admin) return new Failure(403, "read only");
                Map<String, Object> m = groupPost(gid, visorPk, s(in, "text"));
                emit(groupEvent(gid, m));
                return obj("ok", true);
            }
            case "DELETE message": {
                String ts = q.getOrDefault("ts", "");
                boolean gone = groupMessages.getOrDefault(gid, new ArrayList<>()).removeIf(m -> ts.equals(m.get("ts_nano")) && (admin || visorPk.equals(m.get("sender_pk"))));
                if (!gone) return new Failure(404, "no such message");
                emit(obj("channel", "group-delete", "group_id", gid, "deleted_ts_nano", ts, "deleted_by", visorPk));
                return obj();
            }
            case "POST meta":
                if (!admin) return new Failure(403, "admins only");
                if (in.containsKey("name")) g.put("name", s(in, "name"));
                if (in.containsKey("avatar")) g.put("avatar", s(in, "avatar"));
                emit(obj("channel", "group-update", "group_id", gid));
                return g;
            case "POST refresh-meta": return g;
            case "POST listed": g.put("listed", Boolean.TRUE.equals(in.get("listed"))); return obj();
            case "POST peer-backfill": g.put("peer_backfill", Boolean.TRUE.equals(in.get("enabled"))); return g;
            case "POST readonly": g.put("read_only", Boolean.TRUE.equals(in.get("read_only"))); return g;
            case "POST join-pow": g.put("join_pow_bits", ((Number) in.getOrDefault("bits", 0L)).intValue()); return g;
            case "POST leave":
                members.remove(visorPk);
                admins.remove(visorPk);
                return obj();
            case "POST remove":
                // The group settings page removes its own key: the owner's group goes, anyone else leaves.
                if (!visorPk.equals(s(in, "pk"))) return new Failure(403, "only one's own key");
                if (visorPk.equals(g.get("owner_pk"))) groups.remove(gid);
                members.remove(visorPk);
                admins.remove(visorPk);
                emit(obj("channel", "group-update", "group_id", gid));
                return obj();
            case "GET requests": return joinRequests.getOrDefault(gid, List.of());
            case "POST rotate-key":
                if (!admin) return new Failure(403, "admins only");
                g.put("key_epoch", ((Number) g.get("key_epoch")).longValue() + 1);
                return g;
            case "GET invite": return obj("invite", g.get("invite"));
            default: break;
        }
        if (method.equals("POST") && p.length == 4) {
            if (!admin) return new Failure(403, "admins only");
            String pk = s(in, "pk");
            String action = p[2] + "/" + p[3];
            List<String> muted = (List<String>) g.get("muted");
            List<String> banned = (List<String>) g.get("banned");
            switch (action) {
                case "requests/approve":
                case "requests/deny":
                    joinRequests.getOrDefault(gid, new ArrayList<>()).removeIf(r -> pk.equals(r.get("pk")));
                    if (action.endsWith("approve") && !members.contains(pk)) members.add(pk);
                    g.put("pending_joins", joinRequests.getOrDefault(gid, List.of()).size());
                    break;
                case "members/remove": members.remove(pk); admins.remove(pk); break;
                case "members/ban": members.remove(pk); admins.remove(pk); if (!banned.contains(pk)) banned.add(pk); break;
                case "members/unban": banned.remove(pk); break;
                case "members/mute": if (!muted.contains(pk)) muted.add(pk); break;
                case "members/unmute": muted.remove(pk); break;
                case "members/promote": if (members.contains(pk) && !admins.contains(pk)) admins.add(pk); break;
                case "members/demote": admins.remove(pk); break;
                default: return new Failure(404, "unknown action " + action);
            }
            emit(obj("channel", "group-update", "group_id", gid));
            return g;
        }
        return new Failure(404, "404 page not found");
    }

    // ── archive ──

    @SuppressWarnings("unchecked")
    private Object importArchive(Map<String, Object> in) {
        int messages = 0, groupCount = 0, names = 0, duplicates = 0;
        for (Object o : (List<?>) in.getOrDefault("messages", List.of())) {
            Map<String, Object> r = (Map<String, Object>) o;
            boolean have = false;
            for (Map<String, Object> h : history) if (h.get("id").equals(r.get("id"))) have = true;
            if (have) duplicates++; else { history.add(new LinkedHashMap<>(r)); messages++; }
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) in.getOrDefault("group_messages", Map.of())).entrySet()) {
            List<Map<String, Object>> list = groupMessages.computeIfAbsent((String) e.getKey(), k -> new ArrayList<>());
            for (Object o : (List<?>) e.getValue()) {
                Map<String, Object> m = (Map<String, Object>) o;
                boolean have = false;
                for (Map<String, Object> h : list) if (h.get("ts_nano").equals(m.get("ts_nano"))) have = true;
                if (have) duplicates++; else { list.add(new LinkedHashMap<>(m)); groupCount++; }
            }
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) in.getOrDefault("contacts", Map.of())).entrySet())
            if (contacts.put((String) e.getKey(), (String) e.getValue()) == null) names++;
        return obj("messages", messages, "group_messages", groupCount, "contacts", names, "duplicates", duplicates, "persistence", true);
    }

    // ── events ──

    private void events(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "text/event-stream");
        ex.sendResponseHeaders(200, 0);
        OutputStream out = ex.getResponseBody();
        synchronized (this) {
            out.write(("id: " + (++seq) + "\nevent: ready\ndata: {}\n\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            streams.add(out);
        }
    }

    private synchronized void emit(Map<String, Object> event) {
        byte[] frame = ("id: " + (++seq) + "\nevent: " + event.getOrDefault("channel", "") + "\ndata: " + Json.write(event) + "\n\n").getBytes(StandardCharsets.UTF_8);
        for (OutputStream s : streams) {
            try {
                s.write(frame);
                s.flush();
            } catch (IOException gone) {
                streams.remove(s);
            }
        }
    }

    // ── plumbing ──

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static List<Map<String, Object>> tail(List<Map<String, Object>> list, String limit) {
        int n = limit == null ? list.size() : Math.min(list.size(), Integer.parseInt(limit));
        return new ArrayList<>(list.subList(list.size() - n, list.size()));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String enc(String s) { return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) return null;
        int j = s.indexOf(b, i + a.length());
        return j < 0 ? null : s.substring(i + a.length(), j);
    }

    private static String s(Map<String, Object> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> parse(byte[] raw) {
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        Object o = text.isEmpty() ? null : Json.parse(text);
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
    }
}
