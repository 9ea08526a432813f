/*
 * Loads the web plugins named by the page's view model and passes the host's lifecycle callbacks
 * on to them. restoreState must run first: it reads the model from the saved bundle and resolves a
 * PluginConfig, either from a JSON string held in PluginStore or from the model's class name
 * directly. loadPlugins then creates each class listed by that config and adds it to the plugins
 * list. Every later lifecycle method loops over that list in insertion order. unregister drops the
 * model's entry from PluginStore.
 */
package com.melnodex.passenger.component.H5;

import android.content.Intent;
import android.os.Bundle;

import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.log.Logger;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.webview.WebViewModel;
import com.didi.sdk.webview.plugin.WebPlugin;
import com.didi.sdk.webview.plugin.model.PluginConfig;
import com.didi.sdk.webview.plugin.model.PluginParam;
import com.didi.sdk.webview.plugin.store.PluginStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件管理类，主要是分发webview生命周期回调到插件中
 */
public class WebPluginManager {
    private static final String TAG = WebPluginManager.class.getSimpleName();

    private WebViewModel model;
    private PluginConfig pluginConfig;
    /**
     * Only instantiatePlugin adds to this list; when no config resolves it stays empty and every
     * dispatch method does nothing.
     */
    private List<WebPlugin> plugins = new ArrayList<>();

    public void restoreState(Bundle savedState) {
        // Without a bundle or its model entry, model keeps any earlier value, and on a first call
        // stays null, so no config is loaded.
        if (savedState != null && savedState.getSerializable("__web_view_model") != null)
            model = (WebViewModel) savedState.getSerializable("__web_view_model");
        if (model != null) {
            loadPluginClass(model.getPluginClassName());
        }
    }

    private void loadPluginClass(String className) {
        if (StringUtil.isEmpty(className)) {
            return;
        }
        // A stored value is read as a "webplugin:" prefix followed by JSON; with no stored value
        // the class name itself is used.
        String value = PluginStore.getInstance().get(className);
        if (StringUtil.isEmpty(value)) {
            Class pluginClass;
            try {
                pluginClass = Class.forName(className);
                if (pluginClass != null) {
                    // The config is built from the class name and its Class object; a class that
                    // cannot be found leaves pluginConfig unchanged.
                    pluginConfig = new PluginConfig(className, pluginClass);
                }
            } catch (ClassNotFoundException e) {
            }
        } else {
            // Cuts off as many characters as the prefix has, e.g. "webplugin:{...}" becomes
            // "{...}", then parses the rest with Gson.
            value = value.substring("webplugin:".length());
            Gson gson = new Gson();
            pluginConfig = gson.fromJson(value, PluginConfig.class);
        }
    }

    public void loadPlugins() {
        try {
            if (pluginConfig == null)
                return;

            List<String> pluginClassCommands = pluginConfig.getPluginClasses();

            if (pluginClassCommands == null || pluginClassCommands.isEmpty())
                return;

            for (String className : pluginClassCommands) {
                // The first class that fails to load or construct throws out of the loop, so later
                // classes are not created, while earlier ones stay in the list.
                instantiatePlugin(className);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void instantiatePlugin(String className) throws IllegalAccessException,
            InstantiationException, ClassNotFoundException {

        Class pluginClass = Class.forName(className);
        // newInstance needs a public no-argument constructor; the object is added and sent
        // onCreate only if it implements WebPlugin, otherwise an error is logged and the object is
        // dropped.
        Object pluginClassObject = pluginClass.newInstance();

        if (pluginClassObject instanceof WebPlugin) {
            WebPlugin plugin = (WebPlugin) pluginClassObject;
            plugins.add(plugin);
            PluginParam param = null;
            LogUtil.e("attention!! plugin.onCreate param is null!!");
            plugin.onCreate(param);
        } else {
            Logger.getLogger(TAG).error("请确定程序所需的TOPIC已经实现WebPlugin接口");
        }
    }

    public void start() {
        startPlugins();
    }

    private void startPlugins() {
        for (WebPlugin plugin : plugins) {
            plugin.onStart();
        }
    }


    public void resume() {
        resumePlugins();
    }

    private void resumePlugins() {
        for (WebPlugin plugin : plugins) {
            plugin.onResume();
        }
    }

    public void pause() {
        pausePlugins();
    }

    private void pausePlugins() {
        for (WebPlugin plugin : plugins) {
            plugin.onPause();
        }
    }

    public void saveState(Bundle outState) {
        saveStateToPlugins(outState);
    }

    private void saveStateToPlugins(Bundle outState) {
        for (WebPlugin plugin : plugins) {
            plugin.onSaveInstanceState(outState);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatchActivityResult(requestCode, resultCode, data);
    }

    private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (WebPlugin plugin : plugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void stop() {
        stopPlugins();
    }

    private void stopPlugins() {
        for (WebPlugin plugin : plugins) {
            plugin.onStop();
        }
    }

    public void destroy() {
        destroyPlugins();
    }

    private void destroyPlugins() {
        for (WebPlugin plugin : plugins) {
            plugin.onDestroy();
        }
    }

    public void release() {
        releasePlugins();
    }

    private void releasePlugins() {
        for (WebPlugin plugin : plugins) {
            plugin.onRelease();
        }
    }

    /**
     * Uses the model restored earlier; plugins already created stay in the list and keep receiving
     * callbacks.
     */
    public void unregister() {
        if (model != null) {
            PluginStore.getInstance().remove(model.getPluginClassName());
        }
    }
}
