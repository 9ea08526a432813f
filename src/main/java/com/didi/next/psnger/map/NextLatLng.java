/*
 * Holds an immutable latitude and longitude pair whose equality and hash follow the exact bits of
 * both values.
 */
package com.didi.next.psnger.map;

import java.io.Serializable;

/**
 * A map point of the order/car module, latitude first.
 */
public class NextLatLng implements Serializable {

    public final double latitude;
    public final double longitude;

    public NextLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NextLatLng)) {
            return false;
        }
        NextLatLng other = (NextLatLng) o;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, which agrees with the
        // bit-based hashCode below.
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        // Mixes the two bit patterns; long overflow simply wraps.
        long bits = Double.doubleToLongBits(latitude) * 31 + Double.doubleToLongBits(longitude);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        return "NextLatLng(" + latitude + "," + longitude + ")";
    }
}
