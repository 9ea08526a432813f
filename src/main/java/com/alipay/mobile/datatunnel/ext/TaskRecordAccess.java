package com.alipay.mobile.datatunnel.ext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored JSON form of a TaskRecord, for the meta store.
 */
public final class TaskRecordAccess {
    private TaskRecordAccess() {
    }

    public static JSONObject toJson(TaskRecord task) throws JSONException {
        return task.toJson();
    }

    public static TaskRecord fromJson(JSONObject json) {
        return TaskRecord.fromJson(json);
    }
}
