/* Stand-in for the Baidu location SDK (com.baidu.location): only the members the v1 line calls; fixes come from the platform LocationManager; asked with addresses (setAddrType("all")), a fix without one gets the address the backend stand-in's POI service gives for its point (MKSearch.lookUp). */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's last known fix (GPS, then network) from the platform LocationManager and
 * hands it to the registered listeners on the main thread: once per requestLocation(), and every
 * scan span while started.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;
    /** The last fix that got an address from the POI service (not asked again for the same point). */
    private volatile BDLocation addressed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.getScanSpan() >= 1000) {
                main.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(tick);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Baidu's client returns 1 and does not locate when it has not been started; this stub always
     * returns 0 and posts a delivery, even before start() or after stop().
     */
    public int requestLocation() {
        main.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return last;
    }

    private void deliver() {
        final BDLocation location = read();
        // When there is no fix, listeners hear nothing in this stub, whereas Baidu's client still
        // calls onReceiveLocation and reports the failure in the location type.
        if (location == null) {
            return;
        }
        if (location.getAddrStr() == null && "all".equals(option.getAddrType())) {
            if (addressed != null && addressed.getLatitude() == location.getLatitude() && addressed.getLongitude() == location.getLongitude()) {
                location.setCity(addressed.getCity());
                location.setAddrStr(addressed.getAddrStr());
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MKAddrInfo info = MKSearch.lookUp(context, location.getLatitude(), location.getLongitude());
                        if (info != null) {
                            location.setCity(info.strBusiness);
                            location.setAddrStr(info.strAddr);
                            addressed = location;
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                hand(location);
                            }
                        });
                    }
                }).start();
                return;
            }
        }
        hand(location);
    }

    private void hand(BDLocation location) {
        last = location;
        for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
            l.onReceiveLocation(location);
        }
    }

    private BDLocation read() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location fix = null;
        try {
            fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) {
                fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            return null;
        }
        if (fix == null) {
            return null;
        }
        BDLocation location = new BDLocation();
        // Latitude and longitude are copied as the platform reports them, and the coordinate type
        // set on the option is never applied; Baidu's client instead returns the fix in the
        // requested system, such as gcj02 or bd09ll.
        location.setLatitude(fix.getLatitude());
        location.setLongitude(fix.getLongitude());
        if (fix.getExtras() != null) {
            location.setCity(fix.getExtras().getString("city"));
            location.setAddrStr(fix.getExtras().getString("address"));
        }
        return location;
    }
}
