// Stand-in for the Tencent location SDK class of the same name (com.tencent.map.geolocation.TencentLocationManager).
// There is no positioning engine: the location is the one set through setStandInLocation (by the launcher
// or a test). Each listener gets the current location when it registers (if one is set), again on every
// setStandInLocation, and, as the SDK does, again at the interval its request asks for, on the looper it
// registered with.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TencentLocationManager {

    private static TencentLocationManager instance;
    private static TencentLocation standInLocation;

    private final Map<TencentLocationListener, Handler> listeners =
            new LinkedHashMap<TencentLocationListener, Handler>();

    /**
     * The context is ignored here, since there is no positioning engine to set up; the SDK's
     * manager uses it to start positioning.
     */
    private TencentLocationManager(Context context) {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(
                    context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Sets the device location the stand-in reports (null: no fix) and hands it to every
     * registered listener.
     */
    public static void setStandInLocation(TencentLocation location) {
        TencentLocationManager manager;
        synchronized (TencentLocationManager.class) {
            standInLocation = location;
            manager = instance;
        }
        if (manager != null && location != null) {
            manager.deliverToAll(location);
        }
    }

    public static synchronized TencentLocation getStandInLocation() {
        return standInLocation;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener) {
        Looper looper = Looper.myLooper();
        return requestLocationUpdates(request, listener, looper == null ? Looper.getMainLooper() : looper);
    }

    /** 0 when registered; 1 for a missing listener. */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener,
            Looper looper) {
        if (listener == null) {
            return 1;
        }
        final Handler handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        TencentLocation current;
        synchronized (this) {
            Handler old = listeners.put(listener, handler);
            if (old != null) {
                old.removeCallbacksAndMessages(null);
            }
            current = getStandInLocation();
        }
        if (current != null) {
            deliver(listener, handler, current);
        }
        final long interval = request == null ? 0 : request.getInterval();
        if (interval > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (TencentLocationManager.this) {
                        if (listeners.get(listener) != handler) {
                            return;
                        }
                    }
                    TencentLocation location = getStandInLocation();
                    if (location != null) {
                        listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
                    }
                    handler.postDelayed(this, interval);
                }
            }, interval);
        }
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        synchronized (this) {
            if (listener == null) {
                for (Handler handler : listeners.values()) {
                    handler.removeCallbacksAndMessages(null);
                }
                listeners.clear();
            } else {
                Handler handler = listeners.remove(listener);
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            }
        }
    }

    public TencentLocation getLastKnownLocation() {
        return getStandInLocation();
    }

    public String getVersion() {
        return "stand-in";
    }

    private void deliverToAll(TencentLocation location) {
        Map<TencentLocationListener, Handler> copy;
        synchronized (this) {
            copy = new LinkedHashMap<TencentLocationListener, Handler>(listeners);
        }
        for (Map.Entry<TencentLocationListener, Handler> entry : copy.entrySet()) {
            deliver(entry.getKey(), entry.getValue(), location);
        }
    }

    private void deliver(final TencentLocationListener listener, Handler handler,
            final TencentLocation location) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (TencentLocationManager.this) {
                    registered = listeners.containsKey(listener);
                }
                if (registered) {
                    listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
                }
            }
        });
    }
}
