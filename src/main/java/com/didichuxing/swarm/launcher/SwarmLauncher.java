package com.didichuxing.swarm.launcher;

import android.app.Application;
import android.util.Log;

import org.apache.felix.framework.Felix;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.launch.Framework;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the Swarm framework (an OSGi framework, Apache Felix) inside the app process. The app's
 * activator runs as an activator of the system bundle, after the Application has been registered
 * as a service and the listener added, so the listener gets every framework event from the start on.
 */
public final class SwarmLauncher {
    private static final String TAG = "SwarmLauncher";
    private static final SwarmLauncher INSTANCE = new SwarmLauncher();

    private volatile Framework framework;

    private SwarmLauncher() {
    }

    public static SwarmLauncher getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the framework once; while it runs, later calls return it. A framework that has been
     * stopped is started anew.
     */
    public synchronized Framework launch(final Application application, final BundleActivator activator,
                                         Map<String, ?> config, final FrameworkListener listener) {
        if (framework != null && (framework.getState() & (Bundle.STARTING | Bundle.ACTIVE)) != 0) {
            return framework;
        }
        framework = null;
        Map<String, Object> props = new HashMap<>();
        if (config != null) {
            props.putAll(config);
        }
        if (!props.containsKey(Constants.FRAMEWORK_STORAGE)) {
            props.put(Constants.FRAMEWORK_STORAGE, new File(application.getFilesDir(), "swarm").getAbsolutePath());
        }
        // Felix would otherwise take over java.net.URL's stream handler factory for the whole process.
        if (!props.containsKey("felix.service.urlhandlers")) {
            props.put("felix.service.urlhandlers", "false");
        }
        List<BundleActivator> activators = new ArrayList<>();
        activators.add(new BundleActivator() {
            @Override
            public void start(BundleContext context) throws Exception {
                if (listener != null) {
                    context.addFrameworkListener(listener);
                }
                context.registerService(Application.class, application, null);
                if (activator != null) {
                    activator.start(context);
                }
            }

            @Override
            public void stop(BundleContext context) throws Exception {
                if (activator != null) {
                    activator.stop(context);
                }
            }
        });
        props.put("felix.systembundle.activators", activators);
        Felix felix = new Felix(props);
        try {
            felix.init();
            felix.start();
            framework = felix;
        } catch (Exception e) {
            Log.e(TAG, "launch failed", e);
            try {
                felix.stop();
            } catch (Exception stopError) {
                Log.e(TAG, "stop after failed launch failed", stopError);
            }
            if (listener != null) {
                listener.frameworkEvent(new FrameworkEvent(FrameworkEvent.ERROR, felix, e));
            }
        }
        return framework;
    }

    /**
     * The running framework, or null before launch.
     */
    public Framework getFramework() {
        return framework;
    }
}
