package com.didichuxing.omega.sdk.init;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

import com.didichuxing.omega.sdk.analysis.AnalysisFlusher;
import com.didichuxing.omega.sdk.analysis.EventLogger;
import com.didichuxing.omega.sdk.anr.ANRTrace;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.RecordStore;
import com.didichuxing.omega.sdk.common.utils.OLog;
import com.didichuxing.omega.sdk.crash.CrashHandler2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Analytics entry point: tracked events (with the user, city, channel and version of the moment)
 * are kept as records and sent to the collector; crashes are captured by CrashHandler2. The uid and
 * city getters, channel and version are set before init.
 */
public class OmegaSDK {
    private static volatile Context sContext;
    private static final Map<Object, Long> sFragmentResumed = new HashMap<>();

    /**
     * The first call with a context sets up; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            OLog.e("OmegaSDK.init: context is null");
            return;
        }
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        RecordStore.init(sContext);
        CrashHandler2.install(sContext);
        if (OmegaConfig.SWITCH_ANR) {
            ANRTrace.start(false);
        }
        // Records left by the last run (a crash, events not yet sent) go out now.
        AnalysisFlusher.flush();
        OLog.i("OmegaSDK init, records in " + RecordStore.getRecordDir());
    }

    public static boolean isInit() {
        return sContext != null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setChannel(String channel) {
        OmegaConfig.CHANNEL = channel == null ? "" : channel;
    }

    public static void setAppVersion(String appVersion) {
        OmegaConfig.APP_VERSION = appVersion == null ? "" : appVersion;
    }

    public static void setGetUid(OmegaConfig.IGetUid getUid) {
        OmegaConfig.iGetUid = getUid;
    }

    public static void setGetCityId(OmegaConfig.IGetCityId getCityId) {
        OmegaConfig.iGetCityId = getCityId;
    }

    /**
     * Called by reflection from the Alpha SDK when it takes over crash capture.
     */
    public static void switchCrash(boolean enable) {
        OmegaConfig.SWITCH_CRASH = enable;
    }

    public static void trackEvent(String eventId) {
        EventLogger.trackEvent(eventId, null, null);
    }

    public static void trackEvent(String eventId, String eventLabel) {
        EventLogger.trackEvent(eventId, eventLabel, null);
    }

    public static void trackEvent(String eventId, Map<String, Object> attrs) {
        EventLogger.trackEvent(eventId, null, attrs);
    }

    public static void trackEvent(String eventId, String eventLabel, Map<String, Object> attrs) {
        EventLogger.trackEvent(eventId, eventLabel, attrs);
    }

    /**
     * Writes the queued events and sends every stored record.
     */
    public static void flush() {
        AnalysisFlusher.flush();
    }

    public static void fireFragmentResumed(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        synchronized (sFragmentResumed) {
            sFragmentResumed.put(fragment, SystemClock.elapsedRealtime());
        }
    }

    /**
     * Tracks one page view of the fragment, with the time it was shown.
     */
    public static void fireFragmentPaused(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Long resumedAt;
        synchronized (sFragmentResumed) {
            resumedAt = sFragmentResumed.remove(fragment);
        }
        if (resumedAt == null) {
            return;
        }
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("page", fragment.getClass().getName());
        attrs.put("dur", SystemClock.elapsedRealtime() - resumedAt);
        EventLogger.trackEvent("OMGFragmentPV", null, attrs);
    }
}
