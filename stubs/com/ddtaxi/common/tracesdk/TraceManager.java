// Stand-in for the trace SDK's manager (com.ddtaxi.common.tracesdk.TraceManager). There is no trace
// collector: it keeps the user, level and whether tracing runs.
package com.ddtaxi.common.tracesdk;

import android.content.Context;

public final class TraceManager {
    private static TraceManager instance;

    private String uid;
    private int level;
    private boolean tracing;

    private TraceManager() {
    }

    public static synchronized TraceManager getInstance(Context context) {
        if (instance == null) {
            instance = new TraceManager();
        }
        return instance;
    }

    public synchronized void setUID(String uid) {
        this.uid = uid;
    }

    public synchronized void setLevel(int level) {
        this.level = level;
    }

    public synchronized void startTrace() {
        tracing = true;
    }

    public synchronized void stopTrace() {
        tracing = false;
    }

    public synchronized boolean isTracing() {
        return tracing;
    }

    public synchronized String getUID() {
        return uid;
    }

    public synchronized int getLevel() {
        return level;
    }
}
