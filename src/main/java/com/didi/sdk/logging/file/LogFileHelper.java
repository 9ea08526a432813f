/*
 * Maps a date to that day's log file path and can create the file and its folders on demand; it
 * writes no records.
 */
package com.didi.sdk.logging.file;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Daily log file paths: &lt;files dir&gt;/logs/log-yyyy-MM-dd.log. */
public class LogFileHelper {
    private final File dir;

    public LogFileHelper(Context context) {
        // With no context, the JVM temp directory is the base.
        File base = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        dir = new File(base, "logs");
    }

    public String getFilePath(Date date) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // the digits ASCII, and the day follows the default time zone.
        String day = new SimpleDateFormat(LogConstants.DATE_PATTERN, Locale.US).format(date);
        return new File(dir, "log-" + day + ".log").getAbsolutePath();
    }

    public static boolean notExists(File file) {
        return file == null || !file.exists();
    }

    public static boolean createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Returns false when the file already exists; the result of mkdirs is not checked.
        return file.createNewFile();
    }
}
