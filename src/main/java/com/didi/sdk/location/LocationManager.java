/*
 * Keeps one shared instance whose start and stop register and remove a single internal SDK
 * listener, guarded by the started flag. Every accepted fix flows from that listener into
 * lastLocation and then to each location listener. SDK status calls go to the state listeners.
 * Start, stop and context lookup lock the instance, while getLastLocation reads the volatile field
 * without a lock and asks the SDK's last known location until the first fix arrives.
 */
package com.didi.sdk.location;

import android.content.Context;

import com.didi.sdk.util.context.ContextManager;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's location source over the Tencent location SDK: startLocation asks for updates
 * (every 5 s), stopLocation ends them; each fix is kept as the last location and handed to the
 * location listeners, status updates go to the state listeners.
 */
public class LocationManager {
    /**
     * Update interval handed to the SDK request, in milliseconds.
     */
    private static final long INTERVAL_MS = 5000;
    private static final LocationManager INSTANCE = new LocationManager();

    /**
     * Copy-on-write, so the dispatch loop walks a snapshot and a listener that removes itself
     * inside its callback does not break the loop.
     */
    private final CopyOnWriteArrayList<LocationListeners.LocationListener> locationListeners =
            new CopyOnWriteArrayList<LocationListeners.LocationListener>();
    private final CopyOnWriteArrayList<LocationListeners.StateListener> stateListeners =
            new CopyOnWriteArrayList<LocationListeners.StateListener>();
    /**
     * Volatile because the SDK callback writes it while getLastLocation reads it without the lock.
     */
    private volatile TencentLocation lastLocation;
    /**
     * Cached context, set only through context(Context) under the instance lock.
     */
    private Context context;
    /**
     * True from a start that registered the SDK listener until the matching stop; keeps
     * registration to one at a time.
     */
    private boolean started;

    /**
     * Held in a field because removeUpdates must get the same instance that requestLocationUpdates
     * got.
     */
    private final TencentLocationListener sdkListener = new TencentLocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location, int error, String reason) {
            // Failed or null fixes are dropped: lastLocation keeps its previous value and no
            // listener is called.
            if (error != TencentLocation.ERROR_OK || location == null) {
                return;
            }
            // Stored before dispatch, so a listener calling getLastLocation sees this fix.
            lastLocation = location;
            for (LocationListeners.LocationListener l : locationListeners) {
                l.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusUpdate(String name, int status, String desc) {
            for (LocationListeners.StateListener l : stateListeners) {
                l.onStateChanged(name, status, desc);
            }
        }
    };

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * A non-null argument always replaces the cache with its application context, or with itself
     * when that is null. A null argument reuses the cache, or fills it from ContextManager.
     * Example: after startLocation(activity), stopLocation(null) uses that activity's application
     * context.
     */
    private synchronized Context context(Context given) {
        if (given != null) {
            context = given.getApplicationContext() != null ? given.getApplicationContext() : given;
        } else if (context == null) {
            context = ContextManager.getInstance().getContext();
        }
        return context;
    }

    public synchronized void startLocation(Context ctx) {
        Context c = context(ctx);
        // Repeated starts do nothing, as does a start with no context, so the SDK gets one
        // registration.
        if (started || c == null) {
            return;
        }
        started = true;
        TencentLocationRequest request = TencentLocationRequest.create()
                .setInterval(INTERVAL_MS)
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_NAME)
                .setAllowGPS(true);
        // Uses the context just resolved, so stop can reach the same SDK manager through the
        // cache.
        TencentLocationManager.getInstance(c).requestLocationUpdates(request, sdkListener);
    }

    public synchronized void stopLocation(Context ctx) {
        Context c = context(ctx);
        // Stopping before any start, or twice, is a no-op.
        if (!started || c == null) {
            return;
        }
        started = false;
        TencentLocationManager.getInstance(c).removeUpdates(sdkListener);
    }

    /** The last fix; when none came yet, the SDK's last known location. */
    public TencentLocation getLastLocation() {
        // A null context lets the lookup use the cached or ContextManager context.
        return getLastLocation(null);
    }

    public TencentLocation getLastLocation(Context ctx) {
        // Read once into a local so the null check and the return see the same value.
        TencentLocation l = lastLocation;
        if (l == null) {
            Context c = context(ctx);
            if (c != null) {
                // Asked only until the first accepted fix; the result may still be null, and it is
                // null when no context is found.
                l = TencentLocationManager.getInstance(c).getLastKnownLocation();
            }
        }
        return l;
    }

    /** The current location, starting location updates if they were not running. */
    public TencentLocation getLocation(Context ctx) {
        // Returns whatever is known now and does not wait for a fresh fix.
        startLocation(ctx);
        return getLastLocation(ctx);
    }

    public void addLocationListener(LocationListeners.LocationListener listener) {
        // Null and equal duplicates are ignored.
        if (listener != null && !locationListeners.contains(listener)) {
            locationListeners.add(listener);
        }
    }

    public void removeLocationListener(LocationListeners.LocationListener listener) {
        // Removing a listener that is not present does nothing.
        locationListeners.remove(listener);
    }

    public void addListener(LocationListeners.LocationListener listener) {
        addLocationListener(listener);
    }

    public void removeListener(LocationListeners.LocationListener listener) {
        removeLocationListener(listener);
    }

    public void addStateListener(LocationListeners.StateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(LocationListeners.StateListener listener) {
        stateListeners.remove(listener);
    }
}
