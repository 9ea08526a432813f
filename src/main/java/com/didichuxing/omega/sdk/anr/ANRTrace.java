/*
 * Detects ANRs through the system trace file. start hands the work to a background thread,
 * waitTraceFileCreated polls for the file, and checkAnrTraceAvailable filters it. reportANR turns
 * the file into a crash record plus an OMGANR event, then flushes. The file's last-modified time
 * at the last report is the shared state that keeps one write of the file from being reported
 * twice.
 */
package com.didichuxing.omega.sdk.anr;

import android.os.Process;

import com.didichuxing.omega.sdk.analysis.AnalysisFlusher;
import com.didichuxing.omega.sdk.analysis.EventLogger;
import com.didichuxing.omega.sdk.common.info.AppInfo;
import com.didichuxing.omega.sdk.common.record.CrashRecord2;
import com.didichuxing.omega.sdk.common.record.RecordFactory2;
import com.didichuxing.omega.sdk.common.record.RecordStore;
import com.didichuxing.omega.sdk.common.utils.OLog;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * ANR capture: watches the system's ANR trace file and keeps this app's trace as a record.
 */
public class ANRTrace {
    static final String TRACE_FILE = "/data/anr/traces.txt";
    /** Traces older than this are an earlier ANR already reported or not ours to report. */
    private static final long TRACE_MAX_AGE_MS = 60 * 1000L;
    private static final int TRACE_MAX_CHARS = 64 * 1024;

    static volatile boolean isTracedNewAnrFileForMyApp = false;
    static AnrFileObserver mANRFileObserver;
    /**
     * 0 until the first report, so any file with a real modification time counts as new.
     */
    private static long lastReportedModified;

    public static void start(boolean appOnly) {
        new Thread(new AnrWatchStarter(appOnly), "OmegaSDK.AnrWatch").start();
    }

    /**
     * Polls every 200 ms. Returns false on timeout or when the thread is interrupted, and true as
     * soon as the file exists.
     */
    static boolean waitTraceFileCreated(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        File f = new File(TRACE_FILE);
        while (!f.exists()) {
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the trace file is fresh, not yet reported, and names this process.
     */
    static boolean checkAnrTraceAvailable() {
        File f = new File(TRACE_FILE);
        // A file written more than 60 s ago is stale; canRead is also false when the file does not
        // exist.
        if (!f.canRead() || f.lastModified() == lastReportedModified
                || System.currentTimeMillis() - f.lastModified() > TRACE_MAX_AGE_MS) {
            return false;
        }
        String trace = readTrace(f);
        // The trailing space keeps pid 12 from matching pid 123.
        return trace.contains("pid " + Process.myPid() + " ");
    }

    static synchronized void reportANR() {
        File f = new File(TRACE_FILE);
        // Checked again under the class lock, so two triggers for the same write produce one
        // record.
        if (f.lastModified() == lastReportedModified) {
            return;
        }
        lastReportedModified = f.lastModified();
        isTracedNewAnrFileForMyApp = true;
        EventLogger.trackEvent("OMGANR");
        CrashRecord2 record = RecordFactory2.createCrashRecord();
        record.put("type", "anr");
        record.setCrashType("ANR");
        record.setCrashMsg("");
        record.setCrashStack(readTrace(f));
        record.setAppInfo(AppInfo.collect());
        RecordStore.save(record);
        AnalysisFlusher.flush();
        OLog.i("ANR reported" + (OmegaSDK.isInit() ? "" : " (SDK not init)"));
    }

    private static String readTrace(File f) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            // Stops once 64 KB of characters are buffered; the line that crosses the limit is
            // still appended whole.
            for (String line; (line = r.readLine()) != null && sb.length() < TRACE_MAX_CHARS; ) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            OLog.w("read ANR trace failed: " + e);
        }
        return sb.toString();
    }
}
