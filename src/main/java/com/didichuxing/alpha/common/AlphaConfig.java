/*
 * Gathers the SDK's settings as static fields that other code reads and, for the non-final ones,
 * may change at runtime: feature switches, init state, upload endpoints, logcat and screenshot
 * limits, event timing, retention windows and retry counts. Four single-method provider interfaces
 * let the host app supply a token, a phone number, a user id and a city id through the static
 * hooks declared here.
 */
package com.didichuxing.alpha.common;

/**
 * This is a configuration file about sdk.
 */
public class AlphaConfig {
    //This is the Version of this lib;
    public static String SDK_VERSION = "1.2.13";

    public static boolean DEBUG_MODEL = false;

    //about switch
    public static boolean LOG_PRINT = true;
    public static boolean SWITCH_CRASH = false;
    public static boolean SWITCH_OOM_DUMP = false;
    public static boolean SWITCH_H5_HIJACK = false;
    public static boolean SWITCH_PRINT_TRACE_LOG = false;
    public static boolean SWITCH_EVENT_PERSISTENT = true;
    public static boolean SWITCH_CRASH_LOG_CHECK = false;

    //about init
    public static boolean IS_INIT = false;
    public static int ASYNC_INIT_DELAY = 600;
    public static String CHANNEL = "";
    public static String PHONE_NUMBER = "";

    //upload config
    public static final String UPLOAD_HOST = "http://upload-host.example";
    /**
     * Endpoints are built by appending a path to UPLOAD_HOST; the ANR endpoint uses the same path
     * as the crash one.
     */
    public static final String UPLOAD_EVENTS_URL = UPLOAD_HOST+"/api/stat/android";
    public static final String UPLOAD_CRASH_URL = UPLOAD_HOST+"/api/crash/android";
    public static final String UPLOAD_ANR_URL = UPLOAD_HOST+"/api/crash/android";
    public static final String SYNC_REMOTE_CONFIG_URL = UPLOAD_HOST+"/api/sync/android";
    public static final String UPLOAD_OOM_URL = "http://oom-host.example/sdk/upload_oom";
    public static final int ANR_UPLOAD_NUMBER_PER_DAY = 10;

    //logcat config
    public static boolean LOGCAT_ONLY_MY_APP = false;
    public static int LOGCAT_TAIL_COUNT = 300;
    public static int LOGCAT_TAIL_MAX_COUNT = 1000;
    public static int ACTIVITY_QUEUE_MAX_LEN = 10;
    public static int PIC_COMPRESS_QUALITY = 30;

    //event config
    public static final String alpha = "alpha";
    public static long CAL_START_INTERVEL = 30000;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
     */
    public static long MOMENT_ID_INTERVAL = 30 * 60 * 1000;
    public static final String NO_RESULT = "N/A";
    public static String TOAST_CRASH_TEXT = null;

    //crash config
    public static float CRASH_SCREENSHOT_SCALE = 0.38f;

    /**
     * Each hook stays null until the host app assigns an implementation.
     */
    public static IGetDidiToken iGetDidiToken;
    public static IGetPhone iGetPhone;
    public static IGetUid iGetUid;
    public static IGetCityId iGetCityId;

    //backend config
    public static int BACKEND_THREAD_RUN_INTERVAL = 15 * 60 * 1000;
    /**
     * 7 * 24 * 3600 is computed as an int (604,800) and widened by the 1000L factor, giving
     * 604,800,000 ms, or seven days.
     */
    public static long RECORD_EXPIRE_MS = 7 * 24 * 3600 * 1000L;
    public static long NATIVE_CRASH_EXPIRE_MS = 5 * 60 * 1000L;

    //sender config
    public static int HTTP_SENDER_RETRY_TIMES = 2;

    //send event queue config
    public static int EVENT_SEND_QUEUE_MAX_NUMBER = 20;
    /**
     * 10 * 60 * 1000L = 600,000 ms, or 10 minutes.
     */
    public static long EVENT_SEND_QUEUE_MAX_DELAY = 10 * 60 * 1000L;

    public interface IGetDidiToken {
        String getDidiToken();
    }

    public interface IGetPhone {
        String getPhone();
    }

    public interface IGetUid {
        String getDidiPassengerUid();
    }

    public interface IGetCityId {
        int getCityId();
    }

    public static String CUSTOM_APP_NAME = null;
    public static String CUSTOM_APP_VERSION = null;
}
