package com.didi.sdk.webview.plugin.model;

import java.util.ArrayList;
import java.util.List;

/** The plugin classes of a page (by name); kept as JSON in the plugin store. */
public class PluginConfig {
    private String name;
    private List<String> pluginClasses = new ArrayList<String>();

    public PluginConfig() {
    }

    public PluginConfig(String name, Class<?> pluginClass) {
        this.name = name;
        if (pluginClass != null) {
            pluginClasses.add(pluginClass.getName());
        }
    }

    public List<String> getPluginClasses() {
        return pluginClasses;
    }
}
