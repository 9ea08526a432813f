package com.didichuxing.alpha;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.didichuxing.alpha.anr.ANRTrace;
import com.didichuxing.alpha.common.AlphaCallback;
import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.backend.ActivityLifecycleRegister;
import com.didichuxing.alpha.common.backend.BackendThread;
import com.didichuxing.alpha.common.backend.BatteryChangeReceiver;
import com.didichuxing.alpha.common.collector.AllCollectorsFacade;
import com.didichuxing.alpha.common.collector.CustomCollector;
import com.didichuxing.alpha.common.record.RecordStorage;
import com.didichuxing.alpha.common.utils.AlphaLog;
import com.didichuxing.alpha.crash.CrashHandler;
import com.didichuxing.alpha.nativecrash.NativeCrashCapture;
import com.didichuxing.alpha.netmonitor.NetHeartbeat;
import com.didichuxing.alpha.venus.Venus;
import com.didichuxing.ditest.agent.android.DiDiApm;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static entry point for the SDK. Most setters only store a value in AlphaConfig or AlphaCallback,
 * so their effect depends on when the code that reads the value runs.
 */
public class AlphaSDK {
    private final static String TAG = "alphasdk";

    private static Context mContext;

    public static String getSdkVersion() {
        return AlphaConfig.SDK_VERSION;
    }

    /**
     * Runs once per process. Only the first call with a non-null context does the setup. Later
     * calls return early, even if they pass a different context.
     */
    public static void init(Context context) {
        AlphaLog.i("alpha init start");
        long start = System.nanoTime();

        // A null context returns before mContext is set, so a later call with a real context can
        // still initialize.
        if (context == null) {
            Log.e(TAG, "Alpha SDK#init context is null.");
            return;
        }

        // mContext doubles as the "already initialized" marker. It is set before any setup step
        // runs.
        if (mContext == null) {
            mContext = context;
        } else {
            return;
        }

        AllCollectorsFacade.initAll(context);

        // Lifecycle callbacks are registered only when the Application itself is passed. Passing
        // an Activity or another context skips them without any warning.
        if (context instanceof Application) {
            ActivityLifecycleRegister.init((Application) context);
        }

        BatteryChangeReceiver.init(context);

        RecordStorage.init(context);

        alphaAsyncInit();

        // SWITCH_CRASH is read only here, so switchCrash must be called before init to have any
        // effect.
        if (AlphaConfig.SWITCH_CRASH) {
            // disable omega crash
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // If the OmegaSDK class or its switchCrash method cannot be found, the
                        // catch below also skips CrashHandler.init. Our handler is installed only
                        // after Omega's crash capture has been turned off.
                        Class<?> omega = Class.forName("com.didichuxing.omega.sdk.init.OmegaSDK");
                        Method switchCrash = omega.getMethod("switchCrash", boolean.class);
                        // switchCrash is looked up as a static method, so the receiver argument is
                        // not used.
                        switchCrash.invoke(omega, false);
                        CrashHandler.init(mContext);
                    } catch (Throwable e) {
                        AlphaLog.e("disable omega fail:" + e.toString());
                    }
                }
            }).start();
        }

        // IS_INIT becomes true before BackendThread starts and possibly before the crash thread
        // above has finished.
        AlphaConfig.IS_INIT = true;

        // init backend thread
        BackendThread.init(context);

        long end = System.nanoTime();
        // nanoTime difference converted to whole milliseconds with truncation, e.g. 2,999,999 ns
        // logs as 2ms.
        Log.i(TAG, "Alpha SDK.init end, take " + ((end - start) / 1000000L) + "ms");
    }

    /**
     * Enable/disable apm ui module
     *
     * @param enable
     */
    public static void switchApmUI(boolean enable) {
        if (enable) {
            AlphaLog.i("switch on apm ui!");
        } else {
            AlphaLog.i("switch off apm ui!");
        }
        DiDiApm.setApmUiEnable(enable);
    }

    /**
     * Enable/disable apm network module
     *
     * @param enable
     */
    public static void switchApmNet(boolean enable) {
        if (enable) {
            AlphaLog.i("switch on apm net!");
        } else {
            AlphaLog.i("switch off apm net!");
        }
        DiDiApm.setApmNetEnable(enable);
    }

    /**
     * Launch apm monitor module
     *
     * @param context appcontext
     */
    public static void launchApmModule(Context context) {
        if (context == null) {
            AlphaLog.e("apm module launch fail, context is null!");
            return;
        }
        DiDiApm.launch(context);
    }

    /**
     * Launch anr monitor module
     *
     * @param context appcontext
     */
    public static void launchAnrModule(Context context) {
        if (context == null) {
            AlphaLog.e("anr module launch fail, context is null!");
            return;
        }
        ANRTrace.start(context);
    }

    /**
     * Launch venus module
     *
     * @param context appcontext
     */
    public static void launchVenusModule(Context context) {
        if (context == null) {
            AlphaLog.e("venus module launch fail, context is null!");
            return;
        }
        Venus.init(context);
    }

    /**
     * Launch native crash monitor module
     */
    public static void launchNativeCrashModule() {
        // Return codes: 0 means success, -2 means already initialized, and any other value is a
        // failure.
        int code = NativeCrashCapture.init();
        if (code == 0) {
            AlphaLog.i("native crash init success!");
        } else if (code == -2) {
            AlphaLog.d("native crash alread inited!");
        } else {
            AlphaLog.e("native crash init failed!");
        }
    }

    /**
     * Set biz config for report
     *
     * @param json
     */
    public static boolean setBizConfig(String json) {
        // Any Throwable from parsing or applying the JSON is reported as false instead of being
        // thrown to the caller.
        try {
            NetHeartbeat.initBizConfig(json);
            return true;
        } catch (Throwable e) {
            AlphaLog.e("init biz config err:" + e.toString());
            return false;
        }
    }

    /**
     * Set report domain for net
     * @param host
     */
    public static void setNetMonitorUploadUrl(String host) {
        NetHeartbeat.setReportUrl(host);
    }

    /**
     * Net module heartbeat interval
     * @param interval
     */
    public static void setNetMonitorInterval(int interval) {
        NetHeartbeat.setHeartBeatInterval(interval);
    }

    /**
     * Launch net module
     * @param context appcontext
     */
    public static void launchNetMonitorModule(Context context) {
        if (context == null) {
            AlphaLog.e("net monitor module launch fail, context is null!");
        }
        NetHeartbeat.start(context);
    }

    /**
     * Does nothing.
     * @param host
     */
    public static void setVenusUploadUrl(String host) {
    }

    /**
     * Enable/disable H5 hijack
     *
     * @param enable true:enable, false:disable
     */
    public static void switchH5Hijack(boolean enable) {
        AlphaConfig.SWITCH_H5_HIJACK = enable;
    }

    /**
     * Enable/disable crash capture
     *
     * @param enable true:enable, false:disable
     */
    public static void switchCrash(boolean enable) {
        // Takes effect only if called before init, which reads this flag once.
        AlphaConfig.SWITCH_CRASH = enable;
    }

    /**
     * Enable/disable OOM dump
     *
     * @param enable true:enable, false:disable
     */
    public static void switchOomDump(boolean enable) {
        AlphaConfig.SWITCH_OOM_DUMP = enable;
    }

    /**
     * @param enable true Enable to print trace log, false:prohibited
     */
    public static void switchPrintTraceLog(boolean enable) {
        AlphaConfig.SWITCH_PRINT_TRACE_LOG = enable;
    }

    /**
     * @param enable true Enable event persistent, false:prohibited
     */
    public static void switchEventPersistent(boolean enable) {
        AlphaConfig.SWITCH_EVENT_PERSISTENT = enable;
    }

    /**
     * Set promotion channel
     *
     * @param channel promotion channel
     */
    public static void setChannel(String channel) {
        AlphaConfig.CHANNEL = channel;
    }

    /**
     * Whether to print related logs
     *
     * @param logPrint true print, false no print
     */
    public static void setLogPrint(boolean logPrint) {
        AlphaConfig.LOG_PRINT = logPrint;
    }

    /**
     * Set up test model
     *
     * @param debugModel true test model, false release model
     */
    public static void setDebugModel(boolean debugModel) {
        AlphaConfig.DEBUG_MODEL = debugModel;
    }

    public static boolean getDebugModel() {
        return AlphaConfig.DEBUG_MODEL;
    }

    /**
     * Set custom app name
     */
    public static void setAppName(String appName) {
        AlphaConfig.CUSTOM_APP_NAME = appName;
    }

    /**
     * Set custom app version
     */
    public static void setAppVersion(String appVersion) {
        AlphaConfig.CUSTOM_APP_VERSION = appVersion;
    }

    /**
     * get custom app version
     * @return version
     */
    public static String getAppVersion() {
        return AlphaConfig.CUSTOM_APP_VERSION;
    }

    /**
     * Set up user phone number
     *
     * @param phoneNumber mobile
     */
    @Deprecated
    public static void setPhoneNumber(String phoneNumber) {
        AlphaConfig.PHONE_NUMBER = phoneNumber;
    }

    /**
     * Set IGetUid
     * @param iGetUid IGetUid
     */
    public static void setGetUid(AlphaConfig.IGetUid iGetUid) {
        AlphaConfig.iGetUid = iGetUid;
    }

    /**
     * Set IGetPhone
     * @param iGetPhone IGetPhone
     */
    public static void setGetPhone(AlphaConfig.IGetPhone iGetPhone) {
        AlphaConfig.iGetPhone = iGetPhone;
    }

    /**
     * Set IGetDidiToken
     * @param iGetDidiToken iGetDidiToken
     */
    public static void setGetDidiToken(AlphaConfig.IGetDidiToken iGetDidiToken) {
        AlphaConfig.iGetDidiToken = iGetDidiToken;
    }

    /**
     * Set IGetCityId
     * @param iGetCityId iGetCityId
     */
    public static void setGetCityId(AlphaConfig.IGetCityId iGetCityId) {
        AlphaConfig.iGetCityId = iGetCityId;
    }

    /**
     * Set PrintLogListener
     * @param iPrintLogListener PrintLogListener
     */
    public static void setPrintLogListener(AlphaCallback.PrintLogListener iPrintLogListener) {
        AlphaCallback.iPrintLogListener = iPrintLogListener;
    }

    /**
     * Set iAsyncInit
     * @param iAsyncInit iAsyncInit
     */
    public static void setAsyncInit(AlphaCallback.AsyncInit iAsyncInit) {
        // The callback is read when the timer task fires, about 10 ms after init. It must be set
        // before init, or within that window, to run at all.
        AlphaCallback.iAsyncInit = iAsyncInit;
    }

    /**
     * Set didiDid
     */
    public static void setDidiDeviceId(String didiDid) {
        CustomCollector.setDidiDeviceId(didiDid);
    }

    /**
     * Set suuid
     */
    public static void setDidiSuuid(String suuid) {
        CustomCollector.setDidiSuuid(suuid);
    }

    /**
     * Set getui cid
     */
    public static void setGetuiCid(String getuiCid) {
        CustomCollector.setGetuiCid(getuiCid);
    }

    /**
     * Runs the host's AsyncInit callback off the caller's thread, on a dedicated Timer thread.
     */
    private static void alphaAsyncInit() {
        final Timer timer = new Timer("AlphaSDK.asyncInit");
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // With no callback registered, the task does nothing. It is not retried later.
                if (AlphaCallback.iAsyncInit != null) {
                    // Catches everything, so a failing callback only logs and does not propagate
                    // out of the timer task.
                    try {
                        AlphaCallback.iAsyncInit.init();
                    } catch (Throwable e) {
                        AlphaLog.e("alpha async init err:" + e.toString());
                    }
                }
            }
        }, 10);
    }
}
