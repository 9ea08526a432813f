package com.didichuxing.omega.sdk.common;

/**
 * Switches and settings of the analytics SDK. The host app sets the uid and city getters and the
 * channel/version before OmegaSDK.init.
 */
public class OmegaConfig {
    public static final String SDK_VERSION = "2.0.0";

    /** Crash capture (CrashHandler2 records a crash only while this is on). */
    public static boolean SWITCH_CRASH = true;
    /** Heap dump of an OutOfMemoryError crash. */
    public static boolean SWITCH_OOM_DUMP = false;
    /** Watching /data/anr/traces.txt for this app's ANRs. */
    public static boolean SWITCH_ANR = false;

    /** The collector the records are sent to. */
    public static String UPLOAD_URL = "http://omega-host.example/api/stat/android";

    /** Events kept in memory before they are written as one record and sent. */
    public static int EVENT_SEND_QUEUE_MAX_NUMBER = 20;

    public static String CHANNEL = "";
    public static String APP_VERSION = "";

    public static IGetUid iGetUid;
    public static IGetCityId iGetCityId;

    public interface IGetUid {
        String getDidiPassengerUid();
    }

    public interface IGetCityId {
        int getCityId();
    }
}
