/*
 * Stores ids handed in by the host app under fixed keys, in first-set order; setting one again
 * replaces its value, and getAll returns a copy that Record merges into each new record.
 */
package com.didichuxing.alpha.common.collector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ids the host app hands to the SDK, put into every record.
 */
public class CustomCollector {
    private static final Map<String, Object> sValues = new LinkedHashMap<>();

    public static synchronized void setDidiDeviceId(String didiDid) {
        sValues.put("didi_did", didiDid);
    }

    public static synchronized void setDidiSuuid(String suuid) {
        sValues.put("suuid", suuid);
    }

    public static synchronized void setGetuiCid(String cid) {
        sValues.put("getui_cid", cid);
    }

    public static synchronized Map<String, Object> getAll() {
        return new LinkedHashMap<>(sValues);
    }
}
