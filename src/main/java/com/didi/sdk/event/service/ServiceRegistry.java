package com.didi.sdk.event.service;

import java.util.concurrent.ConcurrentHashMap;

/** Named services modules offer each other; null when no module registered the name. */
public class ServiceRegistry {
    private static final ConcurrentHashMap<String, ServiceCaller> SERVICES = new ConcurrentHashMap<String, ServiceCaller>();

    public static void register(String name, ServiceCaller caller) {
        if (caller == null) {
            SERVICES.remove(name);
        } else {
            SERVICES.put(name, caller);
        }
    }

    public static ServiceCaller getService(String name) {
        return name == null ? null : SERVICES.get(name);
    }
}
