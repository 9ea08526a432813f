package com.didi.next.psnger.component.carsliding.model;

import com.melnodex.passenger.component.carsliding.model.CarPosition2;

/**
 * One reported position of a car: latitude, longitude, heading in degrees (north 0, east 90) and
 * the time of the fix in milliseconds.
 */
public class NextVectorCoordinate extends CarPosition2 {

    public NextVectorCoordinate(double lat, double lng, float angle, long timestamp) {
        super(lat, lng, angle, timestamp);
    }

    public double getLat() {
        return getLatitude();
    }

    public double getLng() {
        return getLongitude();
    }
}
