package com.didi.sdk.location;

import com.tencent.map.geolocation.TencentLocation;

/** Listeners of {@link LocationManager}. */
public interface LocationListeners {

    /** Gets every new location fix. */
    interface LocationListener {
        void onLocationChanged(TencentLocation location);
    }

    /** Gets the location engine's status updates (provider name, status, description). */
    interface StateListener {
        void onStateChanged(String name, int status, String desc);
    }
}
