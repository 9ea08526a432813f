/*
 * Two static string helpers for logs and records: a stack trace rendered as text, and a byte count
 * made readable.
 */
package com.didichuxing.omega.sdk.common.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

public class CommonUtils {

    /**
     * The full stack trace, causes included.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * A byte count for logs: "512B", "3.4KB", "1.2MB".
     */
    public static String formatSize(long size) {
        // Units are powers of 1024: 3500 gives 3.4KB, and 1048575 still gives 1024.0KB because it
        // is under 1024*1024.
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024f * 1024f));
    }
}
