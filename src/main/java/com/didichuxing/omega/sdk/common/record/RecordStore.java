/*
 * Stores each record as a JSON file in one directory and lists the files back for RecordSender.
 * init sets the directory from the app's files dir. Until init runs, getRecordDir falls back to an
 * omega folder under java.io.tmpdir, so records saved before init land there and are not listed
 * after it.
 */
package com.didichuxing.omega.sdk.common.record;

import android.content.Context;

import com.didichuxing.omega.sdk.common.utils.OLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps records as files ("record_<type>_<id>.json") in the app's files dir until sent.
 */
public class RecordStore {
    private static final String PREFIX = "record_";
    private static File sRecordDir;

    public static synchronized void init(Context context) {
        // Only the first init sets the directory; later calls keep it.
        if (sRecordDir == null) {
            sRecordDir = new File(context.getFilesDir(), "omega");
            sRecordDir.mkdirs();
        }
    }

    public static File getRecordDir() {
        if (sRecordDir == null) {
            File tmp = new File(System.getProperty("java.io.tmpdir"), "omega");
            tmp.mkdirs();
            return tmp;
        }
        return sRecordDir;
    }

    /**
     * Written to a temporary name first, so a half-written record is never sent.
     */
    public static synchronized boolean save(Record2 record) {
        File dir = getRecordDir();
        File tmp = new File(dir, "tmp_" + record.getRecordId());
        File done = new File(dir, PREFIX + record.getType() + "_" + record.getRecordId() + ".json");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(record.toJson().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            OLog.e("save record failed", e);
            tmp.delete();
            return false;
        }
        // The rename publishes the file under the prefix and .json name that listRecords looks
        // for. If the rename fails, false is returned and the tmp_ file stays behind, never
        // listed.
        return tmp.renameTo(done);
    }

    /**
     * The records waiting to be sent, oldest first.
     */
    public static synchronized List<File> listRecords() {
        File[] files = getRecordDir().listFiles();
        List<File> list = new ArrayList<>();
        if (files != null) {
            // Sorted by modification time so RecordSender sends, and stops, in age order.
            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (File f : files) {
                if (f.getName().startsWith(PREFIX) && f.getName().endsWith(".json")) {
                    list.add(f);
                }
            }
        }
        return list;
    }
}
