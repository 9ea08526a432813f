package com.melnodex.passenger.component.map.util;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class GeoUtils {
    /**
     * Degrees times pi/180; for example, 90 degrees is about 1.5708 radians.
     */
    private static double DEG_TO_RAD = 0.01745329252;
    private static double EARTH_RADIUS_METERS = 6370693.5;

    public static boolean isSameLocation(LatLng loc1, LatLng loc2) {
        // Null on either side counts as a different location.
        return loc1 != null && loc2 != null && isNearlyEqual(loc1.latitude, loc2.latitude) && isNearlyEqual(loc1.longitude, loc2.longitude);
    }

    private static boolean isNearlyEqual(double lhs, double rhs) {
        // The float tolerance is widened to double and compared per axis in degrees, about 1e-5.
        return Math.abs(lhs - rhs) <= 0.00001f;
    }

    /**
     *  computes the distance in meters between two points on earth, specified
     *  in latitude/longitude degrees, using the spherical law of cosines.
     *
     *  lon1 Longitude of the first location.
     *  lat1 Latitude of the first location.
     *  lon2 Longitude of the second location.
     *  lat2 Latitude of the second location.
     *  returns the distance in meters between the above points.
     */
    public static double calculateDistance(double lon1, double lat1, double lon2, double lat2) {
        double lon1Radians = DEG_TO_RAD * lon1;
        double lat1Radians = DEG_TO_RAD * lat1;

        double lon2Radians = DEG_TO_RAD * lon2;
        double lat2Radians = DEG_TO_RAD * lat2;

        double cosValue = Math.sin(lat1Radians) * Math.sin(lat2Radians)
                        + Math.cos(lat1Radians) * Math.cos(lat2Radians) * Math.cos(lon1Radians - lon2Radians);

        // Rounding can push the cosine just outside [-1, 1], where Math.acos returns NaN. Clamping
        // makes identical points give 0 metres instead.
        if(cosValue > 1) {
            cosValue = 1;
        } else if(cosValue < -1) {
            cosValue = -1;
        }

        double distance = EARTH_RADIUS_METERS * Math.acos(cosValue);

        return distance;
    }
}
