// Stand-in for the trace SDK's manager (com.ddtaxi.common.tracesdk.TraceManager). There is no trace
// collector: the calls change nothing.
package com.ddtaxi.common.tracesdk;

import android.content.Context;

public final class TraceManager {
    private static TraceManager instance;

    private TraceManager() {
    }

    public static synchronized TraceManager getInstance(Context context) {
        if (instance == null) {
            instance = new TraceManager();
        }
        return instance;
    }

    public void setUID(String uid) {
    }

    public void setLevel(int level) {
    }

    public void startTrace() {
    }

    public void stopTrace() {
    }
}
