/*
 * Holds one process-wide instance. While it is enabled, a listener is registered with the system
 * location service for the GPS and network providers, and each fix it receives is appended to
 * TraceStore. Turning it off removes the listener and flushes the store. appId and phone are only
 * kept here for callers to read back.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.trace.TraceStore;

/**
 * Entry of the location SDK: the app switches it on and tells it who is using it. While on, the
 * device's GPS and network fixes are recorded in the trace store.
 */
public class LocManager {
    private static final String SDK_VERSION = "1.0.0";

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile LocManager instance;

    private final Context context;
    private volatile boolean enabled;
    private volatile String appId = "";
    private volatile String phone = "";

    private LocManager(Context context) {
        this.context = context;
    }

    public static LocManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocManager.class) {
                if (instance == null) {
                    // Only the first call's context is kept, and later calls return the same
                    // instance whatever they pass. A null first context gives an instance that
                    // records the flag but never reaches the location service.
                    instance = new LocManager(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private final LocationListener traceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            TraceStore trace = TraceStore.getInstance(context);
            // Each fix, delivered on the main looper, is recorded with its provider name, latitude
            // and longitude only.
            if (trace != null && location != null) {
                trace.addPoint(location.getProvider(), location.getLatitude(), location.getLongitude());
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public synchronized void setEnabled(boolean enabled) {
        // A repeated value or a missing context only records the flag, so the listener is never
        // registered twice.
        if (this.enabled == enabled || context == null) {
            this.enabled = enabled;
            return;
        }
        this.enabled = enabled;
        LocLog.log("LocManager enabled: " + enabled);
        LocationManager system = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without a location service the flag has already changed but nothing is registered.
        if (system == null) {
            return;
        }
        try {
            if (enabled) {
                // The start time is marked before any fix can arrive.
                TraceStore.getInstance(context).markStartTime();
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    // Only providers the device has are requested, each at a 5000 ms interval with
                    // no minimum distance.
                    if (system.getAllProviders().contains(provider)) {
                        system.requestLocationUpdates(provider, 5000L, 0f, traceListener, Looper.getMainLooper());
                    }
                }
            } else {
                system.removeUpdates(traceListener);
                // Flushed after updates are removed, so no fix lands after the flush.
                TraceStore.getInstance(context).flush(true);
            }
        } catch (SecurityException e) {
            // Without location permission the request throws; the exception is logged and the flag
            // keeps its new value.
            LocLog.logException(e);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    public String getPhone() {
        return phone;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
