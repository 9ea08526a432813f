/*
 * Builds app identity strings: the package, version name and version code joined by underscores,
 * and the suuid read after SystemUtil is initialized with the given context.
 */
package com.didi.sdk.util;

import android.content.Context;

import com.didi.sdk.security.DeviceIdentity;

public class AppInfoUtil {
    /** "package_versionName_versionCode" of the app. */
    public static String getAppInfo(Context context) {
        if (context == null) {
            return "";
        }
        int code = 0;
        try {
            // A failed lookup leaves the code at 0, giving e.g. "pkg_name_0".
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        return context.getPackageName() + "_" + SystemUtil.getVersionName(context) + "_" + code;
    }

    public static String getSuuid(Context context) {
        SystemUtil.init(context);
        return DeviceIdentity.getSuuid();
    }
}
