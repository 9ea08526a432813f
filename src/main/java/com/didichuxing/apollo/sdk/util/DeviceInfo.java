/*
 * Gathers device and app facts for the SDK: OS name and version, IMEI, app version name and code,
 * and a per-device key. getUniqueKey joins the IMEI with several Build strings and passes the
 * result to hexDigest. Most readers fall back to a default (the text "unknown", an empty string,
 * or 1) when the context is null or the platform lookup fails.
 */
package com.didichuxing.apollo.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.didichuxing.apollo.sdk.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInfo {
    public static String getOsVersion() {
        return (android.os.Build.VERSION.RELEASE == null) ? "unknown" : android.os.Build.VERSION.RELEASE;
    }

    public static String getOsName() {
        return "android";
    }

    /**
     * 获取IMEI号
     */
    public static String getImei(Context context) {
        // Stays empty when there is no context or telephony service; if getDeviceId throws, for
        // example for a missing permission, the error is logged and this default is returned.
        String result = "";
        if (null == context) {
            return result;
        }
        TelephonyManager telephonyMgr =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (null != telephonyMgr) {
                result = telephonyMgr.getDeviceId();
            }
        } catch (Throwable t) {
            Logger.error("getIMEI: " + ((null == t) ? "" : t.getMessage()));
        }
        return result;
    }

    public static String getAppVersionName(Context context) {
        // Empty string is the fallback for a null context or a failed package lookup.
        String appVersionName = "";
        if (context == null) {
            return appVersionName;
        }
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            appVersionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return appVersionName;
    }

    /*摘要并转为十六进制字符串
     */
    public static String hexDigest(String uKey) {
        String hex = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(uKey.getBytes());
            byte[] bytes = messageDigest.digest();

            StringBuffer stringBuffer = new StringBuffer();
            // Each byte is masked to 0..255 and written with Integer.toHexString, which drops
            // leading zeros, so byte 0x0A becomes "a" rather than "0a" and the output length
            // varies with the digest.
            for (int i = 0; i < bytes.length; i++) {
                stringBuffer.append(Integer.toHexString(bytes[i] & 0xFF));
            }
            hex = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * 获取唯一key
     */
    public static String getUniqueKey(Context context) {
        // Null Build fields become empty strings so the joined text never contains "null"; the
        // parts are joined with no separator before hashing.
        String imei = getImei(context);
        String finger = (Build.FINGERPRINT == null) ? "" : Build.FINGERPRINT;
        String display = (Build.DISPLAY == null) ? "" : Build.DISPLAY;
        String hardWare = (Build.HARDWARE == null) ? "" : Build.HARDWARE;
        String board = (Build.BOARD == null) ? "" : Build.BOARD;
        String uKey = hexDigest(imei + finger + display + hardWare + board);
        Logger.debug("uKey: " + uKey);
        return uKey;
    }


    public static int getAppVersionCode(Context context) {
        // Defaults to 1 when there is no context or the package lookup fails.
        int appVersionCode = 1;
        if (context == null) {
            return appVersionCode;
        }
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_CONFIGURATIONS);
            appVersionCode = packageInfo.versionCode;
        } catch (Exception e) {
        }
        return appVersionCode;
    }
}
