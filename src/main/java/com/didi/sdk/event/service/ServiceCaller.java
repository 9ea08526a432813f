package com.didi.sdk.event.service;

/** A service another module offers under a name in {@link ServiceRegistry}. */
public interface ServiceCaller {
    Object call(Object... args) throws Exception;
}
