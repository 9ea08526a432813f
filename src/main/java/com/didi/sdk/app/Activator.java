/*
 * Serves as the host's OSGi BundleActivator. start registers three services in the bundle context:
 * a feature service, a toggle service that returns a toggle's parameters as a JSON stream, and a
 * user-info service that reads the current login. It then starts the plug-in activators in the
 * order the constructor listed them, and stop stops them in reverse. FRAMEWORK_CONFIG holds the
 * properties used to launch the framework.
 */
package com.didi.sdk.app;

import android.app.Application;
import android.os.Bundle;

import com.didi.one.login.LoginFacade;
import com.didichuxing.alpha.swarm.activator.AlphaSdkActivator;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.swarm.FeatureService;
import com.didichuxing.apollo.sdk.swarm.impl.FeatureServiceImpl;
import com.didichuxing.swarm.toolkit.ToggleService;
import com.didichuxing.swarm.toolkit.UserInfoService;

import org.json.JSONException;
import org.json.JSONObject;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's part of the Swarm framework (passed to SwarmLauncher.launch): registers the services
 * the plug-ins look up (FeatureService, ToggleService, UserInfoService) and starts the plug-ins the
 * app carries.
 */
public class Activator implements BundleActivator {

    /**
     * Framework properties: bundle storage is wiped at each start, and the framework's classes are
     * the app's own.
     */
    public static final Map<String, String> FRAMEWORK_CONFIG;

    static {
        // Under the OSGi core constants, boot delegation "*" sends every class lookup to the
        // parent loader first; the map is wrapped unmodifiable because it is one shared static.
        Map<String, String> config = new HashMap<>();
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        config.put(Constants.FRAMEWORK_BOOTDELEGATION, "*");
        FRAMEWORK_CONFIG = Collections.unmodifiableMap(config);
    }

    private final Application application;
    /**
     * List order is start order; stop walks it backwards.
     */
    private final List<BundleActivator> plugins = new ArrayList<>();

    public Activator(Application application) {
        this.application = application;
        plugins.add(new AlphaSdkActivator());
        plugins.add(new com.didichuxing.omega.sdk.h5test.Activator());
    }

    @Override
    public void start(BundleContext context) throws Exception {
        // The services are registered before any plug-in starts, so a plug-in's start can already
        // look them up.
        context.registerService(FeatureService.class, new FeatureServiceImpl(), null);
        context.registerService(ToggleService.class, new ToggleService() {
            @Override
            public InputStream openToggleConfig(String name) throws IOException {
                // Builds {"name": name, "toggles": params} fresh on each call, so readers get the
                // toggle's values at that moment as UTF-8 bytes; JSONException is rethrown as
                // IOException, the only checked exception the interface allows.
                try {
                    JSONObject config = new JSONObject();
                    config.put("name", name);
                    config.put("toggles", ApolloSdk.getToggle(name).getParams().toJson());
                    return new ByteArrayInputStream(config.toString().getBytes(StandardCharsets.UTF_8));
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            }
        }, null);
        context.registerService(UserInfoService.class, new UserInfoService() {
            @Override
            public Bundle getUserInfo() {
                // A new Bundle per call, with uid and phone read at call time, so callers see the
                // login state of that moment.
                Bundle info = new Bundle();
                info.putString("uid", LoginFacade.getUid());
                info.putString("phone", LoginFacade.getPhone());
                return info;
            }
        }, null);
        // If a plug-in's start throws, the loop ends, later plug-ins are not started, and the
        // exception goes to the framework.
        for (BundleActivator plugin : plugins) {
            plugin.start(context);
        }
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        // Reverse order stops each plug-in before the ones started earlier.
        for (int i = plugins.size() - 1; i >= 0; i--) {
            plugins.get(i).stop(context);
        }
    }
}
