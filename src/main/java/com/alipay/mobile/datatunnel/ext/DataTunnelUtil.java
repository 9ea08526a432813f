/*
 * Static helpers for the data tunnel: they turn task time text into epoch millis, check through
 * the package manager whether a resource's package is installed, and create a folder on external
 * storage.
 */
package com.alipay.mobile.datatunnel.ext;

import android.content.Context;
import android.os.Environment;

import com.alipay.mobile.datatunnel.ext.res.ResMeta;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DataTunnelUtil {
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private DataTunnelUtil() {
    }

    /**
     * Task times are "yyyy-MM-dd HH:mm:ss" local time; unreadable text gives 0.
     */
    public static long parseTime(String text) {
        if (text == null || text.length() == 0) {
            return 0L;
        }
        try {
            // Parsed in the default time zone, and any failure gives 0, so callers cannot tell bad
            // text from missing text.
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(text).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    public static boolean isAppInstalled(Context context, ResMeta meta) {
        String pkg = meta.getPackageName();
        if (pkg == null || pkg.length() == 0) {
            return false;
        }
        try {
            // A package that is not installed makes getPackageInfo throw, which the catch turns
            // into false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The download folder on external storage, or null when it is not mounted.
     */
    public static String createDownloadDir(String name) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        // The result of mkdirs is not checked, so the path is returned even when the folder could
        // not be made.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
