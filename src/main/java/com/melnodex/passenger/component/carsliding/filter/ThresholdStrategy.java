package com.melnodex.passenger.component.carsliding.filter;

import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;
import com.melnodex.passenger.component.map.util.GeoUtils;

/**
 * Rejects a point closer than the threshold (meters) to the car's last accepted point, so GPS
 * jitter does not make a parked car twitch.
 */
public class ThresholdStrategy implements PointFilter {
    private final double thresholdMeters;

    public ThresholdStrategy(double thresholdMeters) {
        this.thresholdMeters = thresholdMeters;
    }

    @Override
    public boolean accept(NextVectorCoordinate current, NextVectorCoordinate next) {
        if (current == null || next == null) {
            return false;
        }
        return GeoUtils.calculateDistance(current.getLng(), current.getLat(), next.getLng(), next.getLat())
                < thresholdMeters;
    }
}
