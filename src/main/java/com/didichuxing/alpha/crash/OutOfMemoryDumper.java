/*
 * When the crash or any of its causes is an OutOfMemoryError, writes a heap dump and zips it next
 * to the record directory. It then adds the zip path to the record and saves the record again.
 * Other crashes pass through untouched.
 */
package com.didichuxing.alpha.crash;

import android.os.Debug;

import com.didichuxing.alpha.common.record.CrashRecord;
import com.didichuxing.alpha.common.record.RecordStorage;
import com.didichuxing.alpha.common.utils.AlphaLog;
import com.didichuxing.alpha.common.utils.ZipUtil;

import java.io.File;

/**
 * For a crash caused by OutOfMemoryError: writes a heap dump, zips it beside the records as
 * "alpha_oom_<recordId>.zip" and notes the file in the crash record.
 */
public class OutOfMemoryDumper {

    public static void handleException(Thread thread, Throwable ex, CrashRecord record) {
        if (!isOom(ex)) {
            return;
        }
        File hprof = new File(RecordStorage.getRecordDir().getParentFile(), "oom_" + record.getRecordId() + ".hprof");
        File zip = new File(RecordStorage.getRecordDir().getParentFile(), "alpha_oom_" + record.getRecordId() + ".zip");
        try {
            // Any failure here, including a further OutOfMemoryError, is caught as Throwable
            // below, and this method then does not save the record.
            Debug.dumpHprofData(hprof.getAbsolutePath());
            ZipUtil.zip(java.util.Collections.singletonList(hprof.getAbsolutePath()), null, zip);
            record.put("oom_dump", zip.getAbsolutePath());
            RecordStorage.save(record);
        } catch (Throwable e) {
            AlphaLog.e("oom dump fail", e);
        } finally {
            // The raw dump is removed whether or not zipping worked; only the zip is kept.
            hprof.delete();
        }
    }

    private static boolean isOom(Throwable ex) {
        // Walks the cause chain, so a RuntimeException caused by an OutOfMemoryError counts.
        while (ex != null) {
            if (ex instanceof OutOfMemoryError) {
                return true;
            }
            ex = ex.getCause();
        }
        return false;
    }
}
