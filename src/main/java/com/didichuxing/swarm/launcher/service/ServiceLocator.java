/*
 * Looks up a service by its class in the OSGi framework started by SwarmLauncher, returning the
 * registered service or null.
 */
package com.didichuxing.swarm.launcher.service;

import com.didichuxing.swarm.launcher.SwarmLauncher;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

public final class ServiceLocator {

    /**
     * Returns null instead of throwing when the framework is not launched, has no bundle context,
     * or has no service registered for the class, so callers must check the result.
     */
    @SuppressWarnings("unchecked")
    public static final <T> T getService(Class<T> clz) {
        T service = null;

        Framework framework = SwarmLauncher.getInstance().getFramework();
        if (framework != null) {
            BundleContext context = framework.getBundleContext();
            if (context != null) {
                ServiceReference<T> serviceRef = context.getServiceReference(clz);
                if (serviceRef != null) {
                    service = context.getService(serviceRef);
                }
            }
        }

        return service;
    }

    // Prevents instantiation
    private ServiceLocator() {
    }
}
