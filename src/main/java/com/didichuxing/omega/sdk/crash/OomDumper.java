/*
 * Keeps a zipped heap dump for crashes caused by OutOfMemoryError and lists the dumps kept so far.
 * dumpOom writes an hprof named after the crash record and zips it. It renames the zip to an
 * omega_oom_ name with a timestamp, record id and sequence, and always deletes the raw dump.
 * listOomHprofs then finds the kept zips in the record directory by that prefix.
 */
package com.didichuxing.omega.sdk.crash;

import android.os.Debug;

import com.didichuxing.omega.sdk.analysis.EventLogger;
import com.didichuxing.omega.sdk.common.record.CrashRecord2;
import com.didichuxing.omega.sdk.common.record.RecordStore;
import com.didichuxing.omega.sdk.common.utils.CommonUtils;
import com.didichuxing.omega.sdk.common.utils.OLog;
import com.didichuxing.omega.sdk.common.utils.ZipUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class OomDumper {
    /**
     * Returns a raw list of File entries; it stays empty when the record directory cannot be
     * listed, since listFiles then returns null.
     */
    public static List listOomHprofs() {
        List hprofsList = new LinkedList();
        File[] fs = RecordStore.getRecordDir().listFiles();
        File f;
        if (fs != null) {
            for (int n = 0; n < fs.length; n++) {
                f = fs[n];
                String fileName = f.getName();
                OLog.d("getOomHprofList check " + fileName + ", size:" + CommonUtils.formatSize(f.length()));
                if (fileName.startsWith("omega_oom_"))
                    hprofsList.add(f);
            }
        }
        return hprofsList;
    }

    public static void dumpOom(Thread t, Throwable ex, CrashRecord2 crash) {
        if (isOom(ex)) {
            OLog.d("OOM! Need dump.");
            File workingFile = new File(RecordStore.getRecordDir(), "oom_" + crash.getRecordId() + ".hprof");
            String hprofName = workingFile.getAbsolutePath();
            // The zip sits beside the raw dump, e.g. oom_<recordId>.hprof gives
            // oom_<recordId>.hprof.zip.
            String zipName = hprofName + ".zip";
            try {
                long start = System.nanoTime();
                Debug.dumpHprofData(hprofName);
                long end = System.nanoTime();
                // The nanoTime difference divided by 1,000,000 gives milliseconds, e.g.
                // 2,500,000,000 ns logs 2500ms.
                OLog.d("Debug.dumpHprofData take " + (end - start) / 1000000 + "ms.");

                start = System.nanoTime();
                ZipUtil.zip(new String[]{hprofName}, zipName);
                end = System.nanoTime();
                OLog.d("ZipUtil.zip oom hprof take " + (end - start) / 1000000 + "ms.");

                // The name joins wall-clock millis, record id and sequence, e.g.
                // omega_oom_<millis>_<id>_<seq>, which matches the prefix listOomHprofs looks for.
                File oomFile = new File(RecordStore.getRecordDir(), "omega_oom_" + System.currentTimeMillis() + "_" + crash.getRecordId() + "_" + crash.getSeq());
                new File(zipName).renameTo(oomFile);
            } catch (Throwable e) {
                // Any failure, even another OutOfMemoryError while dumping, becomes an error event
                // instead of being thrown, so crash handling carries on.
                EventLogger.trackError("handle oom fail", e);
            } finally {
                // only the zipped dump is kept
                if (workingFile.exists()) {
                    workingFile.delete();
                }
            }
        }
    }

    /**
     * Walks the cause chain, so an OOM wrapped in other exceptions still counts; only the exact
     * OutOfMemoryError class matches, not subclasses.
     */
    private static boolean isOom(Throwable ex) {
        while (ex != null) {
            if (ex.getClass().equals(OutOfMemoryError.class))
                return true;
            ex = ex.getCause();
        }
        return false;
    }
}
