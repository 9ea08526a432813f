/*
 * Stand-in for the mobile-gateway client library the Alipay data tunnel is built on (not available
 * from a registry): only the members the tunnel calls.
 */
package com.gateway.core;

import android.content.Context;

public class AppContext {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static Context get() {
        return sContext;
    }
}
