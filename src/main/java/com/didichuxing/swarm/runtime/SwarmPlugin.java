package com.didichuxing.swarm.runtime;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * A plug-in of the Swarm framework: started and stopped with the framework's bundle context.
 */
public abstract class SwarmPlugin implements BundleActivator {

    @Override
    public abstract void start(BundleContext context) throws Exception;

    @Override
    public abstract void stop(BundleContext context) throws Exception;
}
