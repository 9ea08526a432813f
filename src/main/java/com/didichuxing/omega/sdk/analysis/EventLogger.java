/*
 * Builds each tracked event as an ordered map and appends it to a static queue, which
 * AnalysisFlusher reads through drain. The queue is guarded by its own lock. Once its size reaches
 * OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER, the tracking call flushes. The flush drains the queue
 * only after SDK init, so before init the queue keeps growing and each further event retries the
 * flush.
 */
package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.utils.CommonUtils;
import com.didichuxing.omega.sdk.common.utils.OLog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps tracked events in memory, each with the user, city, channel and version at the time;
 * AnalysisFlusher writes them out as one record when the queue is full or on flush.
 */
public class EventLogger {
    private static final List<Map<String, Object>> sQueue = new ArrayList<>();

    public static void trackEvent(String eventId) {
        trackEvent(eventId, null, null);
    }

    public static void trackEvent(String eventId, String label, Map<String, Object> attrs) {
        if (eventId == null || eventId.length() == 0) {
            OLog.e("trackEvent: empty event id");
            return;
        }
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("e", eventId);
        if (label != null && label.length() > 0) {
            event.put("label", label);
        }
        event.put("ts", System.currentTimeMillis());
        // uid() turns a missing getter, or any exception from it, into an empty string, and an
        // empty uid leaves the uid key out of the event.
        String uid = uid();
        if (uid != null && uid.length() > 0) {
            event.put("uid", uid);
        }
        // city is always put, as 0 when no getter is set or the getter throws.
        event.put("city", city());
        event.put("ch", OmegaConfig.CHANNEL);
        event.put("av", OmegaConfig.APP_VERSION);
        if (attrs != null && !attrs.isEmpty()) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> a : attrs.entrySet()) {
                // Numbers and booleans keep their type, null stays null, and anything else becomes
                // its String.valueOf text, so the map later given to JSONObject holds only plain
                // values; a Date, for example, becomes its toString text.
                copy.put(a.getKey(), a.getValue() == null ? null : a.getValue() instanceof Number
                        || a.getValue() instanceof Boolean ? a.getValue() : String.valueOf(a.getValue()));
            }
            event.put("attrs", copy);
        }
        int size;
        synchronized (sQueue) {
            sQueue.add(event);
            size = sQueue.size();
        }
        // The size is read inside the lock but the flush runs outside it, so drain can take the
        // lock; with the default of 20, the 20th queued event triggers the flush.
        if (size >= OmegaConfig.EVENT_SEND_QUEUE_MAX_NUMBER) {
            AnalysisFlusher.flush();
        }
    }

    public static void trackError(String msg, Throwable tr) {
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("msg", msg);
        attrs.put("stack", CommonUtils.getStackTraceString(tr));
        trackEvent("OMGError", null, attrs);
    }

    static List<Map<String, Object>> drain() {
        synchronized (sQueue) {
            List<Map<String, Object>> out = new ArrayList<>(sQueue);
            sQueue.clear();
            return out;
        }
    }

    private static String uid() {
        try {
            return OmegaConfig.iGetUid == null ? "" : OmegaConfig.iGetUid.getDidiPassengerUid();
        } catch (Throwable t) {
            return "";
        }
    }

    private static int city() {
        try {
            return OmegaConfig.iGetCityId == null ? 0 : OmegaConfig.iGetCityId.getCityId();
        } catch (Throwable t) {
            return 0;
        }
    }
}
