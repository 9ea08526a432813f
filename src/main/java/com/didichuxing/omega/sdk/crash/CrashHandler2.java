/*
 * A process-wide handler for uncaught exceptions. It logs each throwable and, when crash reporting
 * is switched on, saves a crash record holding the type, message, stack and app info. For
 * OutOfMemoryError it can also dump the heap, and it then flushes analysis data. Whatever happens
 * during reporting, the exception is then passed on to the handler that was the default before
 * install, or the process is killed if there was none. Call install once, early, so the earlier
 * handler is captured before this one replaces it.
 */
package com.didichuxing.omega.sdk.crash;

import android.content.Context;
import android.os.Process;

import com.didichuxing.omega.sdk.analysis.AnalysisFlusher;
import com.didichuxing.omega.sdk.analysis.EventLogger;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.info.AppInfo;
import com.didichuxing.omega.sdk.common.record.CrashRecord2;
import com.didichuxing.omega.sdk.common.record.RecordFactory2;
import com.didichuxing.omega.sdk.common.record.RecordStore;
import com.didichuxing.omega.sdk.common.utils.CommonUtils;
import com.didichuxing.omega.sdk.common.utils.OLog;

public class CrashHandler2 implements Thread.UncaughtExceptionHandler {

    private final Context context;
    /**
     * The default handler seen at construction; it may be null, in which case passToDefault ends
     * the process itself.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private static CrashHandler2 sInstance;

    private CrashHandler2(Context appContext) {
        this.context = appContext;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Only the first call builds the handler and registers it; later calls do nothing, even with
     * another context.
     */
    public static void install(Context appContext) {
        if (sInstance == null) {
            sInstance = new CrashHandler2(appContext);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            OLog.i("caught a " + ex.getClass().getName() + " from " + context.getPackageName() + ".", ex);
            if (OmegaConfig.SWITCH_CRASH) {
                reportCrash(thread, ex);
            }
        } catch (Throwable ignored) {
            OLog.e("Crashed again in handle exception!!!", ignored);
        } finally {
            // In the finally block, so a failure in logging or reporting, caught above, still lets
            // the earlier handler see every crash.
            passToDefault(thread, ex);
        }
    }

    private void reportCrash(Thread thread, Throwable ex) {
        if (thread == null || ex == null) {
            OLog.e("WHY! handleException got a null Throwable.");
        }
        EventLogger.trackEvent("OMGCrash");
        CrashRecord2 crashRecord = RecordFactory2.createCrashRecord();
        crashRecord.setCrashType(ex.getClass().getName());
        crashRecord.setCrashMsg(ex.getMessage() == null ? "" : ex.getMessage());
        crashRecord.setCrashStack(CommonUtils.getStackTraceString(ex));
        crashRecord.setAppInfo(AppInfo.collect());
        // The record is saved first so that the heap dump can name its file from this record's id
        // and sequence.
        RecordStore.save(crashRecord);

        if (OmegaConfig.SWITCH_OOM_DUMP) {
            OomDumper.dumpOom(thread, ex, crashRecord);
        }
        AnalysisFlusher.flush();
    }

    public void passToDefault(Thread t, Throwable e) {
        if (defaultHandler == null) {
            // With no earlier handler, the process is killed directly, and exit code 10 serves as
            // a further stop.
            Process.killProcess(Process.myPid());
            System.exit(10);
            OLog.w("WHY!!!!!!!!!");
        } else {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
