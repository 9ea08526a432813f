/*
 * Reads app, device, telephony, network and environment facts. init hands the context to
 * ContextManager and caches the application context it keeps; context() copies that lazily when
 * init has not run here, so the no-argument getters also work after other code initialises
 * ContextManager. Telephony, settings, file and network reads catch failures, including
 * SecurityException from missing permissions, rather than throwing; getWifiInfo answers null
 * instead of an empty value. The install id from getUtDid is the only value this class persists,
 * in its own preferences file.
 */
package com.didi.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.didi.sdk.util.context.ContextManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device and package facts. {@link #init(Context)} keeps the application context for the
 * methods that take none; every getter answers "" (or 0/false) when a fact can't be read.
 */
public class SystemUtil {
    /**
     * Preferences file that holds only the install id under KEY_UTDID.
     */
    private static final String PREFS = "sdk_system_util";
    private static final String KEY_UTDID = "utdid";
    /**
     * Application context copied from ContextManager; stays null until init or a context() call
     * finds one there.
     */
    private static Context sContext;

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // ContextManager keeps the application context of what it is given, so sContext does not
        // hold the Activity passed here.
        ContextManager.getInstance().init(context);
        sContext = ContextManager.getInstance().getContext();
    }

    /**
     * Package-private so ResourceHelper and ScreenUtil can use it as their fallback; answers null
     * when ContextManager has no context.
     */
    static Context context() {
        if (sContext == null) {
            sContext = ContextManager.getInstance().getContext();
        }
        return sContext;
    }

    /**
     * Any exception, including NameNotFoundException, becomes null, which the version getters turn
     * into 0 or "".
     */
    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uses the int versionCode field; no stored context gives 0.
     */
    public static int getVersionCode() {
        PackageInfo info = packageInfo(context());
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        return getVersionName(context());
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The "channel" meta-data of the application, or "" when the manifest has none. */
    public static String getChannelId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The "channel" key is tried first, then a second key; String.valueOf turns a numeric
            // meta-data value such as 123 into "123".
            if (ai.metaData != null) {
                Object v = ai.metaData.get("channel");
                if (v == null) {
                    v = ai.metaData.get("UMENG_CHANNEL");
                }
                if (v != null) {
                    return String.valueOf(v);
                }
            }
        } catch (Exception e) {
        }
        // Reached on a lookup failure, a manifest without meta-data, or neither key being present.
        return "";
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    /**
     * A null context gives a null manager, which the telephony getters map to "".
     */
    private static TelephonyManager telephony(Context context) {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getIMEI() {
        return getIMEI(context());
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        // Throwable is caught because reading the device id without the phone-state permission
        // throws SecurityException.
        try {
            TelephonyManager tm = telephony(context);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getIMSI() {
        try {
            TelephonyManager tm = telephony(context());
            // Same permission handling as getIMEI; a null id, such as with no SIM, becomes "".
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPhoneNumber() {
        try {
            TelephonyManager tm = telephony(context());
            // Many SIMs carry no line number, so "" is a normal answer here.
            String n = tm == null ? null : tm.getLine1Number();
            return n == null ? "" : n;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getCellID(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // Only a GsmCellLocation carries a cell id; a null location or any other location type
            // falls through to "".
            if (tm != null && tm.getCellLocation() instanceof GsmCellLocation) {
                return String.valueOf(((GsmCellLocation) tm.getCellLocation()).getCid());
            }
        } catch (Throwable e) {
        }
        return "";
    }

    @SuppressWarnings("deprecation")
    public static String getLac(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            if (tm != null && tm.getCellLocation() instanceof GsmCellLocation) {
                // Same GSM-only test as getCellID, reading the location area code instead.
                return String.valueOf(((GsmCellLocation) tm.getCellLocation()).getLac());
            }
        } catch (Throwable e) {
        }
        return "";
    }

    /** Network type name: "WIFI", "2G"/"3G"/"4G" or "" when offline. */
    public static String getNetworkType() {
        return NetworkUtil.getNetworkTypeName(context());
    }

    public static String getAndroidID() {
        Context context = context();
        if (context == null) {
            return "";
        }
        try {
            // ANDROID_ID is read from secure settings; a null answer is mapped to "".
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    /** The "Serial" line of /proc/cpuinfo, else Build.SERIAL. */
    @SuppressWarnings("deprecation")
    public static String getCPUSerialno() {
        BufferedReader reader = null;
        try {
            // When no line starts with "Serial", the loop ends and the Build fallback below runs.
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Serial")) {
                    int i = line.indexOf(':');
                    // i > 0 needs label text before the colon: "Serial : 0000abcd" yields
                    // "0000abcd"; a line without a colon is skipped.
                    if (i > 0) {
                        return line.substring(i + 1).trim();
                    }
                }
            }
        } catch (Throwable e) {
        } finally {
            // Closed in finally, so the early return inside the loop still releases the file.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        // Build.UNKNOWN is the platform's placeholder for a serial it cannot give, so it is
        // reported as "".
        return Build.SERIAL == null || Build.UNKNOWN.equals(Build.SERIAL) ? "" : Build.SERIAL;
    }

    /** MAC address of wlan0 as hex pairs, or "". */
    public static String getMacSerialno() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0, in any case, is considered.
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                // A wlan0 without a readable hardware address ends the search with "".
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02x prints a signed byte as two lowercase hex digits: -1 gives "ff", 10
                    // gives "0a".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Throwable e) {
        }
        return "";
    }

    public static WifiInfo getWifiInfo(Context context) {
        try {
            // A null context throws inside the try and the method answers null.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    /** A random id made once per install and kept in the app's preferences. */
    public static String getUtDid(Context context) {
        if (context == null) {
            return "";
        }
        android.content.SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_UTDID, null);
        // A missing or empty stored id makes a new one, so the id lasts until the app's data is
        // cleared.
        if (TextUtils.isEmpty(id)) {
            // A random UUID without its four dashes is 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UTDID, id).apply();
        }
        return id;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Success of the lookup alone means installed; only NameNotFoundException is treated as
        // not installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGpsEnabled() {
        Context context = context();
        if (context == null) {
            return false;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // True only when a manager exists and its GPS provider is switched on.
            return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isWifiEnabled() {
        Context context = context();
        if (context == null) {
            return false;
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm != null && wm.isWifiEnabled();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isRoot() {
        // An su binary at any of these fixed paths counts as rooted; the first one found returns
        // true.
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su"};
        for (String p : paths) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRunningOnEmualtor(Context context) {
        String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = getModel();
        // Any single marker is enough: a generic fingerprint, "emulator" in it, an emulator model
        // name, or the goldfish or ranchu hardware names of the stock emulators.
        return fp.startsWith("generic") || fp.contains("emulator") || model.contains("Emulator")
                || model.contains("Android SDK built for") || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE);
    }
}
