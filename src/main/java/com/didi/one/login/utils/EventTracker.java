/*
 * Thin forwarders to OmegaSDK.trackEvent; trackEventWithAttrs equals the two-argument trackEvent,
 * which passes an empty string as the middle argument.
 */
package com.didi.one.login.utils;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.Map;

/**
 * Login screen events, handed to the app's analytics.
 */
public class EventTracker {

    public static void trackEvent(String event) {
        OmegaSDK.trackEvent(event);
    }

    public static void trackEvent(String event, Map<String, Object> attrs) {
        OmegaSDK.trackEvent(event, "", attrs);
    }

    public static void trackEventWithAttrs(String event, Map<String, Object> attrs) {
        trackEvent(event, attrs);
    }
}
