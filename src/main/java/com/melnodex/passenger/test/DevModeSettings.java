package com.melnodex.passenger.test;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The developer settings DevModeConfigActivity saves and DevModeUtil reads: the environment
 * (a {@link DevModeUtil.DevEnvironment} ordinal, RELEASE when nothing is saved) and, for the
 * user-defined environment, the API and H5 hosts, the push address and the mock-location switch.
 */
public class DevModeSettings {

    private static final String PREFS = "dev_mode_settings";
    private static final String KEY_ENVIRONMENT = "environment";
    private static final String KEY_API_URL = "api_url";
    private static final String KEY_H5_URL = "h5_url";
    private static final String KEY_PUSH_IP = "push_ip";
    private static final String KEY_PUSH_PORT = "push_port";
    private static final String KEY_MOCK_LOCATION = "mock_location";
    /** DevModeUtil.DevEnvironment.RELEASE.ordinal(): the environment when none is saved. */
    private static final int RELEASE_ORDINAL = 0;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int readEnvironmentOrdinal(Context context) {
        return prefs(context).getInt(KEY_ENVIRONMENT, RELEASE_ORDINAL);
    }

    public static String readApiUrl(Context context) {
        return prefs(context).getString(KEY_API_URL, "");
    }

    public static String readH5Url(Context context) {
        return prefs(context).getString(KEY_H5_URL, "");
    }

    public static String readPushIp(Context context) {
        return prefs(context).getString(KEY_PUSH_IP, "");
    }

    public static String readPushPort(Context context) {
        return prefs(context).getString(KEY_PUSH_PORT, "");
    }

    public static boolean readMockLocation(Context context) {
        return prefs(context).getBoolean(KEY_MOCK_LOCATION, false);
    }

    /** The user-defined API base, ending with "/" like the fixed API bases. */
    public static String getTestApiBase(Context context) {
        String url = readApiUrl(context);
        return url.endsWith("/") ? url : url + "/";
    }

    /** The user-defined H5 host, without a trailing "/" (callers append paths starting with "/"). */
    public static String getTestWebHost(Context context) {
        String url = readH5Url(context);
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    public static void saveEnvironment(Context context, int ordinal) {
        prefs(context).edit().putInt(KEY_ENVIRONMENT, ordinal).commit();
    }

    public static void saveApiUrl(Context context, String url) {
        prefs(context).edit().putString(KEY_API_URL, url).commit();
    }

    public static void saveH5Url(Context context, String url) {
        prefs(context).edit().putString(KEY_H5_URL, url).commit();
    }

    public static void savePushIp(Context context, String ip) {
        prefs(context).edit().putString(KEY_PUSH_IP, ip).commit();
    }

    public static void savePushPort(Context context, String port) {
        prefs(context).edit().putString(KEY_PUSH_PORT, port).commit();
    }

    public static void saveMockLocation(Context context, boolean mock) {
        prefs(context).edit().putBoolean(KEY_MOCK_LOCATION, mock).commit();
    }

    /** Forgets the user-defined hosts, push address and mock-location switch. */
    public static void clearCustomSettings(Context context) {
        prefs(context).edit().remove(KEY_API_URL).remove(KEY_H5_URL).remove(KEY_PUSH_IP)
                .remove(KEY_PUSH_PORT).remove(KEY_MOCK_LOCATION).commit();
    }
}
