package com.melnodex.passenger.component.carsliding.marker;

import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;
import com.melnodex.passenger.component.carsliding.filter.PointFilter;

import java.util.List;

/**
 * One point a sliding marker moves to: where, how long the move takes (ms), whether the marker
 * turns to face its direction, and the filters that may skip it.
 */
public class PathPoint {
    private final NextVectorCoordinate coordinate;
    private final int duration;
    private final boolean rotating;
    private final List<PointFilter> filters;

    public PathPoint(NextVectorCoordinate coordinate, int duration, boolean rotating,
            List<PointFilter> filters) {
        this.coordinate = coordinate;
        this.duration = duration;
        this.rotating = rotating;
        this.filters = filters;
    }

    public NextVectorCoordinate getCoordinate() {
        return coordinate;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isRotating() {
        return rotating;
    }

    /** The heading reported with the point. */
    public float getAngle() {
        return coordinate.getAngle();
    }

    public List<PointFilter> getFilters() {
        return filters;
    }

    @Override
    public String toString() {
        return "{" + coordinate + ",duration=" + duration + "}";
    }
}
