// Stand-in for the visor HTTP API (H2), voice part: the skychat voice calls the visor serves for the
// app (call, dialing, ringback, ringing, active, answer/decline/hangup, mute) and the call audio
// streams (/api/voice-audio/<pk>/mic and /speaker, 16 kHz mono 16-bit PCM). The peer side of a call
// is played through POST /stand-in/voice/incoming {from} (a peer rings us) and
// POST /stand-in/voice/peer {call_id, action: ring|answer|decline|busy|hangup}; PUT
// /stand-in/voice/peer-ringback stores the ringback a called peer plays. Calls placed through the
// skychat app's own /voice/call come in through dial(), or POST /stand-in/voice/dial {peer} from a
// skychat stand-in in another process.
package stubs.visor;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VoiceRoutes implements Routes {
    /** One call: its id, the other peer, who placed it, its state and mute switches. */
    static final class Call {
        final String id, peer;
        final boolean outgoing;
        String state; // outgoing: calling, ringing, declined, busy, no_answer, failed; incoming: ringing; both: active, ended
        boolean micMuted;
        long micBytes;
        Call(String id, String peer, boolean outgoing, String state) { this.id = id; this.peer = peer; this.outgoing = outgoing; this.state = state; }
    }

    private static final Map<String, Call> calls = new LinkedHashMap<>();
    private static byte[] peerRingback;
    private static long seq;

    /** A call to [peer] placed here (also by the skychat stand-in's /voice/call); returns its id. */
    public static synchronized String dial(String peer) {
        String id = "call-" + (++seq);
        calls.put(id, new Call(id, peer, true, "calling"));
        return id;
    }

    /** Ids of the calls in progress. */
    public static synchronized List<String> active() {
        List<String> out = new ArrayList<>();
        for (Call c : calls.values()) if (c.state.equals("active")) out.add(c.id);
        return out;
    }

    @Override
    public void register(Visor v) {
        String voice = "/skychat/voice";
        v.route("POST", v.local(voice + "/call"), r -> {
            Object peer = r.json().get("peer");
            if (!(peer instanceof String) || ((String) peer).isEmpty()) return Visor.Reply.json(400, Json.map("error", "peer required"));
            return Visor.Reply.json(Json.map("call_id", dial((String) peer)));
        });
        v.route("GET", v.local(voice + "/dialing"), r -> {
            List<Object> out = new ArrayList<>();
            synchronized (VoiceRoutes.class) {
                for (Call c : calls.values())
                    if (c.outgoing && !c.state.equals("active") && !c.state.equals("ended"))
                        out.add(Json.map("call_id", c.id, "peer", c.peer, "state", c.state, "reason", "", "ringback", peerRingback != null));
            }
            return Visor.Reply.json(out);
        });
        v.route("GET", v.local(voice + "/ringback"), r -> {
            synchronized (VoiceRoutes.class) {
                Call c = calls.get(r.query.get("call"));
                if (c == null || peerRingback == null) return Visor.Reply.text(404, "no ringback");
                return Visor.Reply.bytes("audio/mpeg", peerRingback);
            }
        });
        v.route("GET", v.local(voice + "/ringing"), r -> {
            List<Object> out = new ArrayList<>();
            synchronized (VoiceRoutes.class) {
                for (Call c : calls.values()) if (!c.outgoing && c.state.equals("ringing")) out.add(c.id + ":" + c.peer);
            }
            return Visor.Reply.json(out);
        });
        v.route("GET", v.local(voice + "/active"), r -> Visor.Reply.json(active()));
        v.route("POST", v.local(voice + "/mute"), r -> {
            Map<String, Object> in = r.json();
            synchronized (VoiceRoutes.class) {
                Call c = calls.get(String.valueOf(in.get("call_id")));
                if (c == null || !c.state.equals("active")) return Visor.Reply.json(404, Json.map("error", "no such call"));
                c.micMuted = Boolean.TRUE.equals(in.get("mic"));
            }
            return Visor.Reply.json(Json.map("ok", true));
        });
        v.route("POST", v.local(voice + "/(answer|decline|hangup)"), r -> {
            String action = r.group(1);
            synchronized (VoiceRoutes.class) {
                Call c = calls.get(String.valueOf(r.json().get("call_id")));
                if (c == null || c.state.equals("ended")) return Visor.Reply.json(404, Json.map("error", "no such call"));
                if (action.equals("answer")) {
                    if (c.outgoing || !c.state.equals("ringing")) return Visor.Reply.json(409, Json.map("error", "not ringing"));
                    c.state = "active";
                } else {
                    c.state = "ended";
                }
            }
            return Visor.Reply.json(Json.map("ok", true));
        });
        v.stream("POST", "/api/voice-audio/" + v.pk + "/mic", this::mic);
        v.route("GET", "/api/voice-audio/" + v.pk + "/speaker", this::speaker);

        // The other peer of a call.
        v.route("POST", "/stand-in/voice/incoming", false, r -> {
            String id;
            synchronized (VoiceRoutes.class) {
                id = "call-" + (++seq);
                calls.put(id, new Call(id, String.valueOf(r.json().get("from")), false, "ringing"));
            }
            return Visor.Reply.json(Json.map("call_id", id));
        });
        v.route("POST", "/stand-in/voice/peer", false, r -> {
            Map<String, Object> in = r.json();
            String action = String.valueOf(in.get("action"));
            synchronized (VoiceRoutes.class) {
                Call c = calls.get(String.valueOf(in.get("call_id")));
                if (c == null) return Visor.Reply.json(404, Json.map("error", "no such call"));
                switch (action) {
                    case "ring": c.state = "ringing"; break;
                    case "answer": c.state = "active"; break;
                    case "decline": c.state = "declined"; break;
                    case "busy": c.state = "busy"; break;
                    case "hangup": c.state = c.state.equals("active") ? "ended" : "no_answer"; break;
                    default: return Visor.Reply.json(400, Json.map("error", "unknown action"));
                }
            }
            return Visor.Reply.json(Json.map("ok", true));
        });
        v.route("POST", "/stand-in/voice/dial", false, r -> Visor.Reply.json(Json.map("call_id", dial(String.valueOf(r.json().get("peer"))))));
        v.route("PUT", "/stand-in/voice/peer-ringback", false, r -> {
            synchronized (VoiceRoutes.class) {
                peerRingback = r.body.isEmpty() ? null : r.body.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
            }
            return Visor.Reply.json(Json.map("ok", true));
        });
        v.route("GET", "/stand-in/voice/calls", false, r -> {
            List<Object> out = new ArrayList<>();
            synchronized (VoiceRoutes.class) {
                for (Call c : calls.values())
                    out.add(Json.map("call_id", c.id, "peer", c.peer, "outgoing", c.outgoing, "state", c.state, "mic_muted", c.micMuted, "mic_bytes", c.micBytes));
            }
            return Visor.Reply.json(out);
        });
    }

    private static Call activeCall() {
        synchronized (VoiceRoutes.class) {
            for (Call c : calls.values()) if (c.state.equals("active")) return c;
            return null;
        }
    }

    /** The app's microphone: counted into the last call as it arrives, until the app closes the stream. */
    private Visor.Reply mic(Visor.Request r) {
        Call last = null;
        synchronized (VoiceRoutes.class) {
            for (Call c : calls.values()) if (c.state.equals("active") || c.state.equals("ended")) last = c;
        }
        if (last == null) return Visor.Reply.json(409, Json.map("error", "no call"));
        byte[] buf = new byte[3200];
        try (InputStream in = r.exchange.getRequestBody()) {
            for (int n; (n = in.read(buf)) > 0; ) {
                synchronized (VoiceRoutes.class) { last.micBytes += n; }
            }
        } catch (IOException closed) {
            return Visor.Reply.SENT; // the app hung up the stream
        }
        return Visor.Reply.json(Json.map("ok", true));
    }

    /** The peer's voice: silence in 100 ms blocks while a call is active. */
    private Visor.Reply speaker(Visor.Request r) throws IOException, InterruptedException {
        HttpExchange ex = r.exchange;
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            byte[] block = new byte[3200];
            while (activeCall() != null) {
                out.write(block);
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException closed) {
            // the app hung up the stream
        }
        return Visor.Reply.SENT;
    }
}
