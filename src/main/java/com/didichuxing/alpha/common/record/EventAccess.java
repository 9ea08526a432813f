package com.didichuxing.alpha.common.record;

import org.json.JSONObject;

/**
 * Rebuilds an Event from its JSON form (the event backup).
 */
public final class EventAccess {
    private EventAccess() {
    }

    public static Event fromJson(JSONObject json) {
        return Event.fromJson(json);
    }
}
