package com.melnodex.passenger.component.carsliding.filter;

import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;

/**
 * Rejects a point closer than the threshold (meters) to the car's last accepted point, so GPS
 * jitter does not make a parked car twitch.
 */
public class ThresholdStrategy implements PointFilter {
    private static final double EARTH_RADIUS = 6378137d;

    private final double thresholdMeters;

    public ThresholdStrategy(double thresholdMeters) {
        this.thresholdMeters = thresholdMeters;
    }

    public double getThreshold() {
        return thresholdMeters;
    }

    @Override
    public boolean accept(NextVectorCoordinate current, NextVectorCoordinate next) {
        if (current == null || next == null) {
            return false;
        }
        return distance(current, next) < thresholdMeters;
    }

    static double distance(NextVectorCoordinate a, NextVectorCoordinate b) {
        double radLat1 = Math.toRadians(a.getLat());
        double radLat2 = Math.toRadians(b.getLat());
        double dLat = radLat1 - radLat2;
        double dLng = Math.toRadians(a.getLng()) - Math.toRadians(b.getLng());
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(dLng / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
