/*
 * Forwards analytics events to the SDK's trackEvent, either directly or through EventBuilder.
 * EventBuilder gathers parameters in an ArrayMap, and send() passes the event id, the label and
 * that map.
 */
package com.melnodex.passenger.lib.utils;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

public class TrackUtils {
    public static void trackEvent(String eventId) {
        OmegaSDK.trackEvent(eventId);
    }

    public static void trackEvent(String eventId, @Nullable String eventLabel) {
        OmegaSDK.trackEvent(eventId, eventLabel);
    }

    private static void trackEventWithParams(String eventId, @Nullable String eventLabel, @Nullable Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, eventLabel, params);
    }

    public static EventBuilder createEvent(String eventId) {
        // The event gets a null label.
        return createEvent(eventId, null);
    }

    public static EventBuilder createEvent(String eventId, String eventLabel) {
        return new EventBuilder(eventId, eventLabel);
    }

    public static class EventBuilder {
        private String eventId;
        private String eventLabel;
        private Map<String, Object> params = new ArrayMap();

        public EventBuilder(String eventId, String eventLabel) {
            this.eventId = eventId;
            this.eventLabel = eventLabel;
        }

        /**
         * Putting a name that is already present replaces its earlier value.
         */
        public EventBuilder addParam(String paramName, String property) {
            getParams().put(paramName, property);
            return this;
        }

        public EventBuilder addParams(Map<String, Object> params) {
            getParams().putAll(params);
            return this;
        }

        /**
         * Copies the other builder's current entries into this map, so later puts on either
         * builder do not reach the other.
         */
        public EventBuilder addAllParams(EventBuilder builder) {
            getParams().putAll(builder.getParams());
            return this;
        }

        /**
         * May be called more than once; each call sends the builder's current parameters.
         */
        public void send() {
            TrackUtils.trackEventWithParams(this.eventId, this.eventLabel, this.params);
        }

        private Map getParams() {
            return this.params;
        }
    }
}
