package com.didi.one.login.location;

import java.io.Serializable;

/**
 * A position the login was started from.
 */
public class LocationInfo implements Serializable {
    public double lat;
    public double lng;
    /** The same position under the names some screens read. */
    public double latitude;
    public double longitude;

    public LocationInfo(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.latitude = lat;
        this.longitude = lng;
    }
}
