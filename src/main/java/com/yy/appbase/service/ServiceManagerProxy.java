/*
 * A process-wide registry that maps a service type to one instance. setService replaces any
 * earlier instance of that type.
 */
package com.yy.appbase.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's services by type, registered at start-up.
 */
public class ServiceManagerProxy {
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void setService(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    public static <T> T getService(Class<T> type) {
        // A type that was never set gives null, because the cast of null succeeds.
        return type.cast(SERVICES.get(type));
    }
}
