/*
 * Backend stand-in for the start SDKs: the analytics collector (records from OmegaSDK and the Alpha
 * SDK) and the feature-toggle server (ApolloSdk). Part of the stubs/server backend stand-in. Stand-in steps:
 * apollo/toggle/set (a toggle and its experiment) and stat/stub/events (what the collector received).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SdkStartRoutes {
    /** store key: List<String> of the records (JSON text) the collector took, oldest first. */
    public static final String RECORDS = "sdkstart.records";
    /** store key: Map<String, Map<String,Object>> of the toggles by name. */
    public static final String TOGGLES = "sdkstart.toggles";

    private SdkStartRoutes() {
    }

    public static void register(StubServer s) {
        s.store.putIfAbsent(RECORDS, Collections.synchronizedList(new ArrayList<String>()));
        s.store.putIfAbsent(TOGGLES, Collections.synchronizedMap(new LinkedHashMap<String, Map<String, Object>>()));

        // Collector: OmegaSDK posts to api/stat/android, Alpha to api/stat|crash/android.
        StubServer.Handler collect = (call, server) -> {
            JsonElement body;
            try {
                body = JsonParser.parseString(call.bodyText());
            } catch (RuntimeException e) {
                return StubServer.error(400, "record is not JSON");
            }
            if (!body.isJsonObject()) {
                return StubServer.error(400, "record is not a JSON object");
            }
            records(server).add(call.bodyText());
            return StubServer.ok();
        };
        s.route("api/stat/android", collect);
        s.route("api/crash/android", collect);

        // Toggle server: answers every toggle it holds.
        s.route("api/toggles", (call, server) -> {
            Map<String, Map<String, Object>> all = toggles(server);
            synchronized (all) {
                return StubServer.ok("data", new ArrayList<>(all.values()));
            }
        });

        // Turning a toggle on or off by hand: apollo/toggle/set?name=..&allow=1&<param>=<value>...; the user's
        // experiment group: experiment=<group name>&exp.<param>=<value>...
        s.route("apollo/toggle/set", (call, server) -> {
            String name = call.param("name");
            if (name == null || name.isEmpty()) {
                return StubServer.error(400, "name missing");
            }
            Map<String, Object> params = new LinkedHashMap<>();
            Map<String, Object> expParams = new LinkedHashMap<>();
            for (Map.Entry<String, String> p : call.params.entrySet()) {
                if (p.getKey().startsWith("exp.")) {
                    expParams.put(p.getKey().substring(4), p.getValue());
                } else if (!p.getKey().equals("name") && !p.getKey().equals("allow") && !p.getKey().equals("experiment")) {
                    params.put(p.getKey(), p.getValue());
                }
            }
            Map<String, Object> experiment = null;
            if (call.param("experiment") != null || !expParams.isEmpty()) {
                experiment = new LinkedHashMap<>();
                experiment.put("name", call.params.getOrDefault("experiment", name));
                experiment.put("params", expParams);
            }
            setToggle(server, name, "1".equals(call.param("allow")), params, experiment);
            return StubServer.ok("toggle", toggles(server).get(name));
        });

        // Stand-in step: what the collector received: the records by type, and each event (id, uid, time).
        s.route("stat/stub/events", (call, server) -> {
            Map<String, Integer> recordTypes = new LinkedHashMap<>();
            List<Map<String, Object>> events = new ArrayList<>();
            for (String text : new ArrayList<>(records(server))) {
                JsonObject record = JsonParser.parseString(text).getAsJsonObject();
                String type = record.has("type") ? record.get("type").getAsString() : "";
                recordTypes.merge(type, 1, Integer::sum);
                if (record.has("events") && record.get("events").isJsonArray()) {
                    for (JsonElement e : record.getAsJsonArray("events")) {
                        JsonObject event = e.getAsJsonObject();
                        Map<String, Object> one = new LinkedHashMap<>();
                        one.put("e", event.has("e") ? event.get("e").getAsString() : null);
                        one.put("uid", event.has("uid") ? event.get("uid").getAsString() : null);
                        one.put("ts", event.has("ts") ? event.get("ts").getAsLong() : null);
                        events.add(one);
                    }
                }
            }
            return StubServer.ok("records", recordTypes, "count", events.size(), "events", events);
        });
    }

    @SuppressWarnings("unchecked")
    public static List<String> records(StubServer s) {
        return (List<String>) s.store.get(RECORDS);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Map<String, Object>> toggles(StubServer s) {
        return (Map<String, Map<String, Object>>) s.store.get(TOGGLES);
    }

    /**
     * Sets a toggle the way the toggle server sends it: {"name", "allow": 0|1, "params", "experiment"}.
     */
    public static void setToggle(StubServer s, String name, boolean allow, Map<String, Object> params,
                                 Map<String, Object> experiment) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("name", name);
        t.put("allow", allow ? 1 : 0);
        t.put("params", params == null ? new LinkedHashMap<>() : params);
        if (experiment != null) {
            t.put("experiment", experiment);
        }
        toggles(s).put(name, t);
    }
}
