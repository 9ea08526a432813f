/*
 * Holds a cache version, a batch threshold and a charset name.
 */
package com.didi.sdk.util.prefs;

public class PrefsConstants {
    public static final int CACHE_VERSION = 261;

    public static int BATCH_THRESHOLD = 5;

    public static String CHARSET = "UTF-8";
}
