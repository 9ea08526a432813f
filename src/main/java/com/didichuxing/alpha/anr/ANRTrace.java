/*
 * Watches the system ANR trace directory and turns a newly written trace that mentions this
 * process into a stored crash record. start installs one FileObserver for close-after-write
 * events, and each matching event calls check. check skips unreadable or already-saved files,
 * reads up to about 64K characters and looks for this process id. A counter caps how many records
 * are saved per 24-hour window. All static state is guarded by the class lock, since start and
 * check are both synchronized.
 */
package com.didichuxing.alpha.anr;

import android.content.Context;
import android.os.FileObserver;
import android.os.Process;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.record.CrashRecord;
import com.didichuxing.alpha.common.record.RecordFactory;
import com.didichuxing.alpha.common.record.RecordStorage;
import com.didichuxing.alpha.common.utils.AlphaLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * ANR capture: watches the system's ANR trace file; when it is written with this process in it,
 * keeps the trace as an "anr" record (at most AlphaConfig.ANR_UPLOAD_NUMBER_PER_DAY a day).
 */
public class ANRTrace {
    private static final String TRACE_FILE = "/data/anr/traces.txt";
    /**
     * Reading stops once this many characters are collected; the last line read may push the text
     * a little past it.
     */
    private static final int TRACE_MAX_CHARS = 64 * 1024;
    /**
     * One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
     */
    private static final long DAY_MS = 24 * 3600 * 1000L;

    /**
     * Non-null once start has run; the static reference keeps the observer reachable, since a
     * collected FileObserver stops watching.
     */
    private static FileObserver sObserver;
    /**
     * lastModified of the last trace saved, so another event on the unchanged file is ignored.
     */
    private static long sLastModified;
    private static long sDayStart;
    private static int sToday;

    public static synchronized void start(Context context) {
        if (sObserver != null) {
            return;
        }
        File dir = new File(TRACE_FILE).getParentFile();
        sObserver = new FileObserver(dir.getAbsolutePath(), FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, String path) {
                // path is relative to the watched directory, e.g. traces.txt, which the full trace
                // path ends with.
                if (path != null && TRACE_FILE.endsWith(path)) {
                    check(new File(TRACE_FILE));
                }
            }
        };
        sObserver.startWatching();
        AlphaLog.i("anr watch started");
    }

    static synchronized boolean check(File trace) {
        if (!trace.canRead() || trace.lastModified() == sLastModified) {
            return false;
        }
        String text = read(trace);
        // The trailing space keeps pid 12 from matching the text pid 123.
        if (!text.contains("pid " + Process.myPid() + " ")) {
            return false;
        }
        long now = System.currentTimeMillis();
        // A window runs 24 hours from the first ANR counted after the previous window expired, not
        // from midnight; the first call always opens a window because sDayStart starts at 0.
        if (now - sDayStart > DAY_MS) {
            sDayStart = now;
            sToday = 0;
        }
        if (sToday >= AlphaConfig.ANR_UPLOAD_NUMBER_PER_DAY) {
            return false;
        }
        sToday++;
        // Set only when a record is made, so a trace rejected by the pid test or the cap is
        // checked again on a later event.
        sLastModified = trace.lastModified();
        CrashRecord record = RecordFactory.createAnrRecord();
        record.setErrorType("ANR");
        record.setErrorMsg("");
        record.setErrorTrace(text);
        return RecordStorage.save(record);
    }

    private static String read(File f) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            for (String line; (line = r.readLine()) != null && sb.length() < TRACE_MAX_CHARS; ) {
                sb.append(line).append('\n');
            }
        } catch (Exception e) {
            AlphaLog.w("read anr trace fail: " + e);
        }
        return sb.toString();
    }
}
