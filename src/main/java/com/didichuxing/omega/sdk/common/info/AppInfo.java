/*
 * Gathers package, version, OS and device facts into an ordered map, used as the app_info of crash
 * records.
 */
package com.didichuxing.omega.sdk.common.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app and device facts put into every record.
 */
public class AppInfo {

    public static Map<String, Object> collect() {
        Map<String, Object> info = new LinkedHashMap<>();
        Context context = OmegaSDK.getContext();
        // Before OmegaSDK.init there is no context, so the map holds only the config and Build
        // fields.
        if (context != null) {
            info.put("pkg", context.getPackageName());
            // If the package manager lookup throws, vn and vc are left out but pkg stays.
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                info.put("vn", pi.versionName);
                info.put("vc", pi.versionCode);
            } catch (Exception ignored) {
                // package not known to the package manager
            }
        }
        // av and ch are the strings the host app sets, empty unless set, and they can differ from
        // vn, which comes from the installed package.
        info.put("av", OmegaConfig.APP_VERSION);
        info.put("ch", OmegaConfig.CHANNEL);
        info.put("os", "android");
        info.put("ov", Build.VERSION.RELEASE);
        info.put("api", Build.VERSION.SDK_INT);
        info.put("model", Build.MODEL);
        info.put("brand", Build.BRAND);
        info.put("sdk", OmegaConfig.SDK_VERSION);
        return info;
    }
}
