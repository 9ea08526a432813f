package com.base.util.prefs;

/**
 * The same store as {@link com.base.util.cache.PreferenceStore}, under the name its callers use.
 */
public class PreferenceStore extends com.base.util.cache.PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }
}
