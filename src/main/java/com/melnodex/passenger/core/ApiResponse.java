package com.melnodex.passenger.core;

import org.json.JSONObject;

import java.util.Map;

/**
 * A server answer: {"status":{"code":..,"message":..},"data":..}. The screens read the status as
 * status, header or result and the parsed data as data or body; each group is one value.
 */
public class ApiResponse {

    public static class Status {
        public int code;
        public String message;
    }

    public final Status status = new Status();
    public final Status header = status;
    public final Status result = status;
    public Object data;
    public Object body;
    /** The whole answer as received (JSON text). */
    public String json;
    /** The request code this answers. */
    public int requestType;
    /** The form the request sent. */
    public Map<String, String> params;

    /** The answer's "data" object, or null. */
    public JSONObject dataJson() {
        try {
            return new JSONObject(json).optJSONObject("data");
        } catch (Exception e) {
            return null;
        }
    }

    public void setData(Object data) {
        this.data = data;
        this.body = data;
    }
}
