/*
 * Stores objects as Gson JSON strings in AppPreferences under keys the caller chooses. Removing an
 * object writes an empty string instead of deleting the key. getObject returns null both for a
 * missing key and for an empty stored string.
 */
package com.melnodex.passenger.lib.utils;

import com.didi.next.psnger.utils.LogUtil;
import com.google.gson.Gson;

/**
 * casually use to save simple object
 */
public class ObjectCache {

    private static Gson gson = new Gson();

    public static void putObject(String key, Object obj) {
        AppPreferences pre = AppPreferences.getInstance();
        // Gson writes the text "null" for a null object, which getObject later reads back as null.
        pre.putPreference(key, gson.toJson(obj));
    }

    /**
     * A stored value that fails to parse as classOfT is overwritten with "" so later reads return
     * null without parsing again, and the error is logged.
     */
    public static <T> T getObject(String key, Class<T> classOfT) {
        T t = null;
        AppPreferences pre = AppPreferences.getInstance();
        if (pre.hasPreference(key)) {
            String json = pre.getPreference(key);
            if (!StringUtils.isEmpty(json)) {
                try {
                    t = gson.fromJson(json, classOfT);
                } catch (Exception e) {
                    pre.putPreference(key, "");
                    LogUtil.e("getObject error" + e.getMessage());
                }
            }
        }
        return t;
    }

    public static void removeObject(String key) {
        AppPreferences pre = AppPreferences.getInstance();
        pre.putPreference(key, "");
    }


}
