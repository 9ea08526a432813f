package com.didichuxing.omega.sdk.common.record;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One record kept on disk until the collector has taken it: a type, an id, a sequence number and
 * its fields.
 */
public class Record2 {
    protected final Map<String, Object> fields = new LinkedHashMap<>();

    Record2(String type, String recordId, long seq) {
        fields.put("type", type);
        fields.put("rid", recordId);
        fields.put("seq", seq);
        fields.put("ts", System.currentTimeMillis());
    }

    public String getType() {
        return (String) fields.get("type");
    }

    public String getRecordId() {
        return (String) fields.get("rid");
    }

    public long getSeq() {
        return (Long) fields.get("seq");
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public String toJson() {
        return new JSONObject(fields).toString();
    }
}
