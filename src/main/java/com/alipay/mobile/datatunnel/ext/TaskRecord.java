/*
 * Holds one resource's notification task and converts it to and from a JSONObject. toJson and
 * fromJson use the same keys, so a record written by toJson reads back with the same values. The
 * millis fields are stored next to their text, and they are only parsed from the text when the
 * millis keys are absent.
 */
package com.alipay.mobile.datatunnel.ext;

import org.json.JSONObject;

/**
 * The notification task of a resource: when it runs (start/end as "yyyy-MM-dd HH:mm:ss" text and
 * as millis), whether and how often it notifies, and the message shown.
 */
public final class TaskRecord {
    public String startTimeText = "";
    public String endTimeText = "";
    /**
     * Epoch millis of startTimeText, or 0 when the text could not be parsed.
     */
    public long startTime;
    public long endTime;
    public boolean popEnabled;
    public boolean popImmediately;
    public int popIntervalSeconds;
    public int popCount;
    public int maxPopCount;
    public long lastPopTime;
    private String message = "";

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        // Null becomes "", so getMessage never returns null.
        this.message = message == null ? "" : message;
    }

    public boolean isPopImmediately() {
        return popImmediately;
    }

    JSONObject toJson() throws org.json.JSONException {
        return new JSONObject().put("start_time", startTimeText).put("end_time", endTimeText)
                .put("start_ms", startTime).put("end_ms", endTime).put("pop_enabled", popEnabled)
                .put("pop_immediately", popImmediately).put("pop_interval", popIntervalSeconds)
                .put("pop_count", popCount).put("max_pop_count", maxPopCount)
                .put("last_pop_time", lastPopTime).put("message", message);
    }

    static TaskRecord fromJson(JSONObject json) {
        TaskRecord t = new TaskRecord();
        t.startTimeText = json.optString("start_time");
        t.endTimeText = json.optString("end_time");
        // A stored "start_ms" wins even if it disagrees with the text; without it a missing
        // "start_time" reads as "", which parses to 0.
        t.startTime = json.optLong("start_ms", DataTunnelUtil.parseTime(t.startTimeText));
        t.endTime = json.optLong("end_ms", DataTunnelUtil.parseTime(t.endTimeText));
        // Absent keys fall back to false, 0 or "", so partial JSON still yields a record.
        t.popEnabled = json.optBoolean("pop_enabled");
        t.popImmediately = json.optBoolean("pop_immediately");
        t.popIntervalSeconds = json.optInt("pop_interval");
        t.popCount = json.optInt("pop_count");
        t.maxPopCount = json.optInt("max_pop_count");
        t.lastPopTime = json.optLong("last_pop_time");
        t.setMessage(json.optString("message"));
        return t;
    }
}
