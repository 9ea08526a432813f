/*
 * Caches the package name and version name once in init; both read empty before it runs.
 */
package com.didichuxing.alpha.common.collector;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's package name and version name.
 */
public class PackageCollector {
    private static String sPkgName = "";
    private static String sVersionName = "";

    public static void init(Context context) {
        sPkgName = context.getPackageName();
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(sPkgName, 0);
            // A missing version name or a failed lookup leaves the version empty, never null.
            sVersionName = pi.versionName == null ? "" : pi.versionName;
        } catch (Exception e) {
            sVersionName = "";
        }
    }

    public static String getPkgName() {
        return sPkgName;
    }

    public static String getVN() {
        return sVersionName;
    }
}
