/*
 * Installs itself as the process-wide default uncaught exception handler and keeps whichever
 * handler was installed before. On a crash it logs the throwable and builds a crash record with
 * the error type, message, trace and all thread stacks, then saves it. It may then run an
 * out-of-memory dump, and finally passes the crash to the previous handler or kills the process.
 * Call init early, since calls after the first are ignored.
 */
package com.didichuxing.alpha.crash;

import android.content.Context;
import android.util.Log;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.collector.ThreadCollector;
import com.didichuxing.alpha.common.record.CrashRecord;
import com.didichuxing.alpha.common.record.RecordFactory;
import com.didichuxing.alpha.common.record.RecordStorage;
import com.didichuxing.alpha.common.utils.AlphaLog;
import com.didichuxing.alpha.common.utils.CommonUtil;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	/**
	 * Set by the first init. Once it is non-null, later init calls do nothing.
	 */
	private static CrashHandler instance;
    private final Context mContext;
	private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;
	
	private CrashHandler(final Context context) {
		mContext = context;
		// The old handler is captured before being replaced, so crashes can still be forwarded to
		// it.
		mDefaultExceptionHandler = Thread
				.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static void init(final Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
	}

    @Override
	public void uncaughtException(final Thread thread, final Throwable ex) {
		try {
            AlphaLog.i("caught a " + ex.getClass().getName() + " from " + mContext.getPackageName() + ".");
			AlphaLog.d(Log.getStackTraceString(ex));
			// If building or saving the record throws, the catch below still forwards the original
			// throwable to the previous handler.
			handleException(thread, ex);
		} catch (final Throwable ex2) {
			AlphaLog.e("Crashed again in handle exception!!!", ex2);
            // if crashed again, hand the original throwable to the previous default handler
            if (mDefaultExceptionHandler != null) {
                mDefaultExceptionHandler.uncaughtException(thread, ex);
            }
		}
	}
	
	/**
	 * The record is saved before endApplication, because that step either hands the crash off or
	 * kills the process.
	 */
	private void handleException(final Thread thread, final Throwable ex) {
        if (thread == null || ex == null) {
            AlphaLog.e("WHY! handleException got a null Throwable.");
        }

		final CrashRecord record = RecordFactory.createCrashRecord();
        record.setErrorType(ex.getClass().getName());
        // A null message is stored as an empty string.
        record.setErrorMsg(ex.getMessage() != null ? ex.getMessage() : "");
        if (AlphaConfig.SWITCH_CRASH_LOG_CHECK) {
            record.takeLogcatWithCrashCheck(ex.getMessage());
        }
        record.setErrorTrace(CommonUtil.getTraceInfo(ex));
        record.setAllThreadStack(ThreadCollector.getAllThreadStacks());
		// Saving before the optional OOM dump means the record is already persisted if the dump
		// step throws.
		RecordStorage.save(record);

        if (AlphaConfig.SWITCH_OOM_DUMP) {
            OutOfMemoryDumper.handleException(thread, ex, record);
        }

		endApplication(thread, ex);
	}

	public void endApplication(final Thread thread, final Throwable ex) {
        // With no earlier handler to delegate to, the process terminates itself.
        if(mDefaultExceptionHandler == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
            AlphaLog.w("WHY!!!!!!!!!");
        } else {
            // Delegating lets the previously installed handler finish the crash its own way.
            mDefaultExceptionHandler.uncaughtException(thread, ex);
        }
	}
}
