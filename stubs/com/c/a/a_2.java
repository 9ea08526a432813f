/*
 * Stand-in for an obfuscated app-info helper library (com.c.a): a(context) reads the app's
 * version, a() gives it.
 */
package com.c.a;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a_2 {
    private static String version = "";

    private a_2() {
    }

    public static void a(Context context) {
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
    }

    public static String a() {
        return version;
    }
}
