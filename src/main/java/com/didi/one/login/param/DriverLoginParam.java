package com.didi.one.login.param;

import java.io.Serializable;

/**
 * What a driver app hands to the driver login screen: where it is.
 */
public class DriverLoginParam implements Serializable {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
