/*
 * Keeps one process-wide concurrent map of strings behind a single instance.
 */
package com.didi.sdk.webview.plugin.store;

import java.util.concurrent.ConcurrentHashMap;

/** Plugin configurations by class name ("webplugin:" + JSON), for the pages of this run. */
public class PluginStore {
    private static final PluginStore INSTANCE = new PluginStore();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();

    public static PluginStore getInstance() {
        return INSTANCE;
    }

    public String get(String key) {
        return key == null ? null : values.get(key);
    }

    public void put(String key, String value) {
        // ConcurrentHashMap rejects nulls, so null keys or values are dropped here instead of
        // throwing.
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    public String remove(String key) {
        return key == null ? null : values.remove(key);
    }
}
