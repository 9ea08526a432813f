/*
 * Holds one tracked event: an id, a timestamp taken at construction unless one is given, and an
 * ordered map of attributes. toJsonObject writes it with the keys e, ts and attrs, and fromJson
 * reads that same shape back, so a stored event is rebuilt with its original time.
 */
package com.didichuxing.alpha.common.record;

import com.didichuxing.alpha.common.collector.NetworkCollector;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One tracked event: id, time and attributes.
 */
public class Event {
    private final String eventId;
    private final long ts;
    private final Map<String, Object> attrs = new LinkedHashMap<>();

    public Event(String eventId) {
        this(eventId, null);
    }

    public Event(String eventId, Map<String, Object> attrs) {
        this(eventId, System.currentTimeMillis(), attrs);
    }

    Event(String eventId, long ts, Map<String, Object> attrs) {
        this.eventId = eventId;
        this.ts = ts;
        // A null map adds nothing; a later put replaces the earlier value for the same key.
        putAllAttrs(attrs);
    }

    public String getEventId() {
        return eventId;
    }

    public long getTs() {
        return ts;
    }

    public void putAttr(String key, Object value) {
        attrs.put(key, value);
    }

    public void putAllAttrs(Map<String, Object> map) {
        if (map != null) {
            attrs.putAll(map);
        }
    }

    /**
     * Adds the network type at call time under net, replacing any earlier net attribute.
     */
    public void putNetType() {
        attrs.put("net", NetworkCollector.getNetworkType());
    }

    JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("e", eventId);
            json.put("ts", ts);
            json.put("attrs", new JSONObject(attrs));
        } catch (org.json.JSONException ignored) {
            // keys are never null
        }
        return json;
    }

    static Event fromJson(JSONObject json) {
        JSONObject a = json.optJSONObject("attrs");
        Map<String, Object> attrs = new LinkedHashMap<>();
        if (a != null) {
            for (java.util.Iterator<String> it = a.keys(); it.hasNext(); ) {
                String k = it.next();
                attrs.put(k, a.opt(k));
            }
        }
        // Missing fields come back as defaults: an absent e gives an empty string and an absent ts
        // gives 0.
        return new Event(json.optString("e"), json.optLong("ts"), attrs);
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }
}
