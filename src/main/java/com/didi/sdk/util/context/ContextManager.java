package com.didi.sdk.util.context;

import android.content.Context;

/**
 * Holds the application context for the SDK helpers that are called without one.
 */
public class ContextManager {
    private static final ContextManager INSTANCE = new ContextManager();

    private Context context;

    public static ContextManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Context getContext() {
        return context;
    }
}
