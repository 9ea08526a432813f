/*
 * Wraps a toggle's param object and converts a param to the kind of the default passed in; the
 * default's runtime type picks the conversion.
 */
package com.didichuxing.apollo.sdk;

import org.json.JSONObject;

/**
 * The params the toggle server sends with a toggle. A param that is missing or of another kind
 * than the default gives the default.
 */
public class ToggleParams {
    private final JSONObject params;

    public ToggleParams(JSONObject params) {
        // A null object becomes an empty one, so every lookup then falls back to the default.
        this.params = params == null ? new JSONObject() : params;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParam(String key, T defaultValue) {
        Object value = params.opt(key);
        // An explicit JSON null counts as missing.
        if (value == null || value == JSONObject.NULL) {
            return defaultValue;
        }
        try {
            if (defaultValue instanceof String) {
                return (T) String.valueOf(value);
            }
            if (defaultValue instanceof Integer) {
                // Numbers are truncated (3.7 gives 3) and strings are parsed after trimming (" 5 "
                // gives 5); "abc" throws, and the catch returns the default.
                return (T) Integer.valueOf(value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim()));
            }
            if (defaultValue instanceof Long) {
                return (T) Long.valueOf(value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim()));
            }
            if (defaultValue instanceof Double) {
                return (T) Double.valueOf(value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim()));
            }
            if (defaultValue instanceof Float) {
                return (T) Float.valueOf(value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim()));
            }
            if (defaultValue instanceof Boolean) {
                // A string counts as true only for "1" or "true" in any case, so "yes" gives false
                // rather than the default.
                return (T) Boolean.valueOf(value instanceof Boolean ? (Boolean) value : "1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
            }
            // For a null default or any other kind, the value is returned without conversion.
            return (T) value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public String getString(String key, String defaultValue) {
        return getParam(key, defaultValue);
    }

    public JSONObject toJson() {
        // The held object itself is returned, so changes to it change later lookups.
        return params;
    }
}
