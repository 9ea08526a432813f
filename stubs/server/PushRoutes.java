/*
 * Backend stand-in, push part: the message-centre server (messages the backend sends, pulled by the app's message
 * library) and the push long-connection server (PushLinkServer, a local socket the app's push channel connects to).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class PushRoutes {

    private static final String MESSAGES = "msgcenter.messages";
    private static final AtomicLong IDS = new AtomicLong(1);

    private PushRoutes() {
    }

    public static void register(StubServer s) {
        s.store.put(MESSAGES, Collections.synchronizedList(new ArrayList<Map<String, Object>>()));

        // The backend sends a message to the message centre (title, content, type 1 activity / 2 notice, ...).
        s.route("msgcenter/send", (call, server) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            long id = IDS.getAndIncrement();
            m.put("msg_id", "m" + id);
            m.put("title", call.param("title"));
            m.put("content", call.param("content"));
            m.put("sname", call.param("sname"));
            m.put("type", Integer.parseInt(call.params.getOrDefault("type", "2")));
            long ts = Math.max(System.currentTimeMillis(), lastTimestamp(server) + 1);
            m.put("timestamp", ts);
            m.put("bid", call.param("bid"));
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("id", id);
            extra.put("template_type", Integer.parseInt(call.params.getOrDefault("template_type", "2")));
            for (String k : new String[]{"tips", "below_title", "image_url", "start_place", "end_place", "price", "order_id"}) {
                if (call.param(k) != null) {
                    extra.put(k, call.param(k));
                }
            }
            extra.put("content", call.param("content"));
            m.put("extra", extra);
            messages(server).add(m);
            return StubServer.ok("msg_id", m.get("msg_id"));
        });

        // The app pulls the messages newer than its last timestamp.
        s.route("msgcenter/pull", (call, server) -> {
            long since = Long.parseLong(call.params.getOrDefault("timestamp", "0"));
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (messages(server)) {
                for (Map<String, Object> m : messages(server)) {
                    if ((Long) m.get("timestamp") > since) {
                        out.add(m);
                    }
                }
            }
            return StubServer.ok("messages", out);
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(StubServer s) {
        return (List<Map<String, Object>>) s.store.get(MESSAGES);
    }

    private static long lastTimestamp(StubServer s) {
        long last = 0;
        synchronized (messages(s)) {
            for (Map<String, Object> m : messages(s)) {
                last = Math.max(last, (Long) m.get("timestamp"));
            }
        }
        return last;
    }
}
