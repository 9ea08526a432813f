/*
 * Keeps a batch of event maps as a JSON array under the events field, one JSONObject per map.
 */
package com.didichuxing.omega.sdk.common.record;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * A batch of tracked events.
 */
public class EventsRecord2 extends Record2 {
    private final JSONArray events = new JSONArray();

    EventsRecord2(String recordId, long seq) {
        super("events", recordId, seq);
        // The array is put once and filled afterwards, so events added later still appear in
        // toJson.
        put("events", events);
    }

    public void addAll(List<Map<String, Object>> list) {
        for (Map<String, Object> e : list) {
            events.put(new JSONObject(e));
        }
    }

    public int size() {
        return events.length();
    }
}
