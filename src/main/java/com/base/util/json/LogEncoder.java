package com.base.util.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Writes log records as JSON text for the log upload.
 */
public final class LogEncoder {

    private LogEncoder() {
    }

    public static String encode(Map<String, String> record) {
        return new JSONObject(record).toString();
    }

    /** An array of records already encoded, as one JSON array of objects. */
    public static String encode(String[] records) {
        JSONArray array = new JSONArray();
        for (String r : records) {
            try {
                array.put(new JSONObject(r));
            } catch (org.json.JSONException e) {
                array.put(r);
            }
        }
        return array.toString();
    }
}
