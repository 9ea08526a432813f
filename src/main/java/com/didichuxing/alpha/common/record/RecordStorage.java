package com.didichuxing.alpha.common.record;

import android.content.Context;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.utils.AlphaLog;
import com.didichuxing.alpha.nativecrash.NativeCrashCapture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps records as files ("<type>_<id>.json") in the app's files dir until uploaded; records older
 * than AlphaConfig.RECORD_EXPIRE_MS are dropped. Native crash dumps are written by the native
 * library into the dump cache dir and turned into records here.
 */
public class RecordStorage {
    private static File sRecordDir;
    private static File sNativeDir;

    public static synchronized void init(Context context) {
        if (sRecordDir == null) {
            sRecordDir = new File(context.getFilesDir(), "alpha/records");
            sRecordDir.mkdirs();
            sNativeDir = new File(context.getFilesDir(), "alpha/native");
            sNativeDir.mkdirs();
        }
    }

    public static File getRecordDir() {
        if (sRecordDir == null) {
            File tmp = new File(System.getProperty("java.io.tmpdir"), "alpha/records");
            tmp.mkdirs();
            return tmp;
        }
        return sRecordDir;
    }

    public static File getNativeCrashDmpCacheDir() {
        if (sNativeDir == null) {
            File tmp = new File(System.getProperty("java.io.tmpdir"), "alpha/native");
            tmp.mkdirs();
            return tmp;
        }
        return sNativeDir;
    }

    public static synchronized boolean save(Record record) {
        File dir = getRecordDir();
        File tmp = new File(dir, "tmp_" + record.getRecordId());
        File done = new File(dir, record.getType() + "_" + record.getRecordId() + ".json");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(record.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            AlphaLog.e("save record fail", e);
            tmp.delete();
            return false;
        }
        return tmp.renameTo(done);
    }

    /**
     * Turns the dumps the native library left into records. At start (justCrashed false) every
     * dump is taken; right after a native crash only the recent ones.
     */
    public static synchronized void saveNativeCrash(boolean justCrashed) {
        File[] dumps = NativeCrashCapture.getNativeCrashFiles();
        if (dumps == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File dump : dumps) {
            if (justCrashed && now - dump.lastModified() > AlphaConfig.NATIVE_CRASH_EXPIRE_MS) {
                continue;
            }
            CrashRecord record = RecordFactory.createNativeCrashRecord();
            record.setErrorType("native_crash");
            record.setErrorMsg(dump.getName());
            record.put("dump_file", dump.getAbsolutePath());
            record.put("dump_size", dump.length());
            if (save(record)) {
                AlphaLog.i("native crash saved: " + dump.getName());
            }
        }
    }

    /**
     * The records waiting for upload, oldest first; expired ones are deleted.
     */
    public static synchronized List<File> listRecords() {
        File[] files = getRecordDir().listFiles();
        List<File> list = new ArrayList<>();
        if (files == null) {
            return list;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        long now = System.currentTimeMillis();
        for (File f : files) {
            if (!f.getName().endsWith(".json")) {
                continue;
            }
            if (now - f.lastModified() > AlphaConfig.RECORD_EXPIRE_MS) {
                f.delete();
            } else {
                list.add(f);
            }
        }
        return list;
    }
}
