/*
 * Stand-in for the app's backend (not the real servers): the IM server the IM stand-in's chat screen sends to
 * (im/send: a passenger's message in a session, kept), and the stand-in steps: im/stub/messages?sid= lists what
 * a session got; im/stub/driver?phone=&did=&text= (or sid= for a session) is the driver's message, pushed to the
 * passenger's app on the IM topic of its long connection (the session of the trip page's business, 283, with
 * that driver). Part of stubs/server (see StubServer).
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImRoutes {

    /** Store key: session id -> List of Map (uid, oid, text). */
    public static final String MESSAGES = "im:messages";
    /** The IM topic of the app push (IMInitializer's long-connection listener). */
    public static final int IM_TOPIC = 4096;

    private ImRoutes() {
    }

    public static void register(StubServer s) {
        s.store.put(MESSAGES, Collections.synchronizedMap(new LinkedHashMap<String, List<Map<String, Object>>>()));
        s.route("im/send", (call, server) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", call.param("uid"));
            m.put("oid", call.param("oid"));
            m.put("text", call.param("text"));
            List<Map<String, Object>> session = messages(server, call.param("sid"));
            session.add(m);
            return StubServer.ok("mid", session.size());
        });
        s.route("im/stub/messages", (call, server) -> StubServer.ok("messages", messages(server, call.param("sid"))));
        s.route("im/stub/driver", (call, server) -> {
            String sid = call.param("sid") != null ? call.param("sid")
                    : String.valueOf((283L << 40) ^ Long.parseLong(call.param("did")));
            Map<String, Object> payload = new LinkedHashMap<>();
            payload.put("sid", Long.parseLong(sid));
            payload.put("text", call.param("text"));
            PushRoutes.appPush(server, call.param("phone"), IM_TOPIC,
                    StubServer.GSON.toJson(payload).getBytes(StandardCharsets.UTF_8));
            return StubServer.ok("sid", sid);
        });
    }

    /** What a session got from the app, oldest first. */
    public static List<Map<String, Object>> messages(StubServer s, String sid) {
        @SuppressWarnings("unchecked")
        Map<String, List<Map<String, Object>>> all = (Map<String, List<Map<String, Object>>>) s.store.get(MESSAGES);
        return all.computeIfAbsent(String.valueOf(sid), k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }
}
