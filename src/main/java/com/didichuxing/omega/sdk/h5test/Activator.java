package com.didichuxing.omega.sdk.h5test;

import com.didichuxing.swarm.runtime.SwarmPlugin;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The H5-test plug-in: keeps the bundle it was started in, through which its utils reach the
 * Swarm services (toggles, user info).
 */
public class Activator extends SwarmPlugin {
    private static Activator sInstance;
    private volatile Bundle bundle;

    public Activator() {
        sInstance = this;
    }

    public static Activator getInstance() {
        if (sInstance == null) {
            sInstance = new Activator();
        }
        return sInstance;
    }

    /**
     * Null until the framework has started the plug-in.
     */
    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        sInstance = this;
        bundle = context.getBundle();
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        bundle = null;
    }
}
