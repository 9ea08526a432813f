/*
 * Resolves the device's city and address by reverse geocoding location fixes, and holds the result
 * for the getters and the address listeners. Fixes come in through onLocation, which records the
 * newest fix and starts a request only when none is pending and the fix has moved far enough.
 * reverseGeocode sets the requesting flag, and the callback clears it in requestDone, which may at
 * once ask again for the latest fix. onReverseResult parses the reply, swaps the city and address
 * under the lock, then notifies listeners. configure runs before every request so the context,
 * product id, key and map type are set.
 */
package com.didi.sdk.lbs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.cache.ResultCallback;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.model.ReverseAddress;
import com.didi.sdk.lbs.reverse.LbsParams;
import com.didi.sdk.lbs.reverse.ReverseGeoApi;
import com.didi.sdk.location.LocationListeners;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.util.context.ContextManager;
import com.google.gson.Gson;
import com.tencent.map.geolocation.TencentLocation;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current city and address. After {@link #init} the location fixes drive it: the first fix,
 * and any fix farther than {@link #MOVE_THRESHOLD_METERS} from the last geocoded point, is
 * reverse geocoded by the location service (/reversegeotop); its answer sets the city id and name
 * and the current {@link Address}, and the address listeners hear (new address, previous one).
 * The city id is -1 until the first answer.
 */
public class CityManager {
    public static final int NO_CITY = -1;
    /**
     * Meters, compared with the haversine result of distance(): a fix 600 m from the last geocoded
     * point triggers a new request, one 400 m away does not.
     */
    static final double MOVE_THRESHOLD_METERS = 500;

    private static final CityManager INSTANCE = new CityManager();

    private final CopyOnWriteArrayList<AddressChangeListener> listeners = new CopyOnWriteArrayList<AddressChangeListener>();
    private Context context;
    private int productId;
    private String accKey;
    private String mapType;
    /**
     * The city and address fields are written together inside synchronized in onReverseResult,
     * while the getters read them without the lock, so volatile makes each new value visible to
     * other threads.
     */
    private volatile int cityId = NO_CITY;
    private volatile String cityName;
    private volatile Address currentAddress;
    private volatile double lat;
    private volatile double lng;
    /**
     * The fix whose answer produced the current address; it stays null until the first successful
     * answer, which isFarFromGeocoded treats as far.
     */
    private TencentLocation geocodedAt;
    /**
     * The newest fix seen, kept so requestDone can geocode a fix that arrived while a request was
     * pending.
     */
    private TencentLocation latest;
    /**
     * True from the moment reverseGeocode sends until its callback reaches requestDone; onLocation
     * skips fixes while it is set.
     */
    private boolean requesting;

    private final LocationListeners.LocationListener locationListener = new LocationListeners.LocationListener() {
        @Override
        public void onLocationChanged(TencentLocation location) {
            onLocation(location);
        }
    };

    public static CityManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the product line and location-service key and starts following the location. */
    public void init(Context ctx, int productId, String key, String mapType) {
        // configure runs before the listener is added, so a fix that arrives right away already
        // finds the context and keys.
        configure(ctx, productId, key, mapType);
        LocationManager.getInstance().addLocationListener(locationListener);
        LocationManager.getInstance().startLocation(context);
        // The last known fix, if any, is handled at once, so the city can be resolved without
        // waiting for the next update.
        TencentLocation last = LocationManager.getInstance().getLastLocation(context);
        if (last != null) {
            onLocation(last);
        }
    }

    /**
     * Locates and reverse geocodes now; the one-shot listener (may be null) hears the first
     * answer.
     */
    public void requestLocation(Activity activity, final AddressChangeListener once, int productId, String key,
                                String mapType) {
        if (once != null) {
            // The wrapper removes itself before forwarding, so once hears only the first answer;
            // removing during the listener loop works because CopyOnWriteArrayList iterates a
            // snapshot. A failed request notifies no one, so the wrapper stays registered until a
            // later answer.
            addListener(new AddressChangeListener() {
                @Override
                public void onAddressChanged(Address newAddr, Address oldAddr) {
                    removeListener(this);
                    once.onAddressChanged(newAddr, oldAddr);
                }
            });
        }
        configure(activity, productId, key, mapType);
        LocationManager.getInstance().addLocationListener(locationListener);
        TencentLocation location = LocationManager.getInstance().getLocation(context);
        if (location != null) {
            // Goes straight to reverseGeocode, skipping the requesting and distance checks of
            // onLocation, so the request is sent even when the city is already known.
            reverseGeocode(context, location, productId, key, mapType);
        }
    }

    private synchronized void configure(Context ctx, int productId, String key, String mapType) {
        if (ctx != null) {
            // The application context is kept so the singleton does not hold an activity; with a
            // null ctx, an earlier context is kept, or else the ContextManager one is used.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        } else if (context == null) {
            context = ContextManager.getInstance().getContext();
        }
        this.productId = productId;
        this.accKey = key;
        this.mapType = mapType;
    }

    private void onLocation(TencentLocation location) {
        if (location == null) {
            return;
        }
        lat = location.getLatitude();
        lng = location.getLongitude();
        boolean needed;
        synchronized (this) {
            // latest is updated before the check, so if a request is pending, requestDone later
            // picks up this fix.
            latest = location;
            needed = !requesting && isFarFromGeocoded(location);
        }
        if (needed) {
            reverseGeocode(context, location, productId, accKey, mapType);
        }
    }

    private synchronized boolean isFarFromGeocoded(TencentLocation location) {
        // Any one of three makes a fix far: no city yet, no geocoded point yet, or a move beyond
        // the threshold.
        return cityId == NO_CITY || geocodedAt == null || distance(geocodedAt, location) > MOVE_THRESHOLD_METERS;
    }

    /** After an answer: a fix that came meanwhile and lies far from the answered point is asked next. */
    private void requestDone(boolean answered) {
        TencentLocation next;
        synchronized (this) {
            requesting = false;
            // Follow-up happens only after a successful answer. After a failure or a reply with no
            // city, geocodedAt is unchanged, so the next fix through onLocation retries.
            next = answered && latest != null && isFarFromGeocoded(latest) ? latest : null;
        }
        if (next != null) {
            reverseGeocode(context, next, productId, accKey, mapType);
        }
    }

    /** Asks the location service for the city and address at a location. */
    public void reverseGeocode(Context ctx, final TencentLocation location, int productId, String key, String mapType) {
        if (location == null) {
            return;
        }
        configure(ctx, productId, key, mapType);
        // The context stays null when none was given and ContextManager has none; then nothing is
        // sent and requesting stays false.
        if (context == null) {
            return;
        }
        synchronized (this) {
            requesting = true;
        }
        HashMap<String, Object> extra = new HashMap<String, Object>();
        extra.put(LbsParams.KEY_ACCURACY, location.getAccuracy());
        ReverseGeoApi.requestReverseGeo(context, key, productId, mapType, location.getLatitude(),
                location.getLongitude(), location.getLatitude(), location.getLongitude(), extra,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String body) {
                        // The boolean from onReverseResult tells requestDone whether to follow up
                        // with the latest fix.
                        requestDone(onReverseResult(location, body));
                    }

                    @Override
                    public void onFail(int code) {
                        requestDone(false);
                    }
                });
    }

    /** Takes a location service answer; false when it names no city. */
    boolean onReverseResult(TencentLocation location, String body) {
        ReverseLocation result;
        try {
            result = new Gson().fromJson(body, ReverseLocation.class);
        } catch (RuntimeException e) {
            return false;
        }
        // A reply is dropped when the JSON fails to parse or is empty, errno is nonzero, or the
        // city id is 0 or less; no state changes then.
        if (result == null || result.getErrno() != 0 || result.getCityid() <= 0) {
            return false;
        }
        Address address = new Address();
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());
        ReverseAddress[] found = result.getResult();
        if (found != null && found.length > 0 && found[0] != null) {
            ReverseAddress first = found[0];
            address.setName(first.getDisplayname());
            address.setDisplayName(first.getDisplayname());
            address.setAddress(first.getAddress());
            address.setUid(first.getUid());
            address.setSrcTag(first.getSrctag());
            // A reply point of exactly 0,0 is ignored, and the fix's own coordinates stay.
            if (first.getLat() != 0 || first.getLng() != 0) {
                address.setLatitude(first.getLat());
                address.setLongitude(first.getLng());
            }
        }
        address.setCityId(result.getCityid());
        address.setCityName(result.getCity());
        // The area is set to the city id, the same number getArea returns as text.
        address.setArea(result.getCityid());
        Address previous;
        // State is swapped under the lock, but listeners run after it is released, so a listener
        // can call back into the manager, for example removeListener.
        synchronized (this) {
            previous = currentAddress;
            cityId = result.getCityid();
            cityName = result.getCity();
            currentAddress = address;
            geocodedAt = location;
        }
        for (AddressChangeListener l : listeners) {
            l.onAddressChanged(address, previous);
        }
        return true;
    }

    static double distance(TencentLocation a, TencentLocation b) {
        // Haversine distance with an Earth radius of 6,371,000 m: one degree of latitude gives
        // about 111,195 m.
        double r = 6371000;
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    public int getCityId() {
        return cityId;
    }

    public int getCurrentCityId() {
        return cityId;
    }

    public int getCityCode() {
        return cityId;
    }

    /** City name, null before the first answer. */
    public String getCity() {
        return cityName;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    /** The city id as text ("" before the first answer), as the H5 pages read "area". */
    public String getArea() {
        return cityId == NO_CITY ? "" : String.valueOf(cityId);
    }

    public Address getCurrentAddress() {
        return currentAddress;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }

    public void addListener(AddressChangeListener listener) {
        // Duplicates are ignored, so a listener added twice is notified once; null is ignored too.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AddressChangeListener listener) {
        listeners.remove(listener);
    }

    public void addAddressListener(AddressChangeListener listener) {
        addListener(listener);
    }

    public void removeAddressListener(AddressChangeListener listener) {
        removeListener(listener);
    }

    public void addAddressChangeListener(AddressChangeListener listener) {
        addListener(listener);
    }

    public void removeAddressChangeListener(AddressChangeListener listener) {
        removeListener(listener);
    }
}
