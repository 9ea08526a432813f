package com.melnodex.passenger.component.carsliding.filter;

import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;
import com.melnodex.passenger.component.carsliding.marker.PathPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Spreads one batch of a car's positions over the render timeout: each move gets an equal share,
 * so the car reaches the last reported point just as the next batch is due.
 */
public class DefaultSlideStrategy {

    public List<PathPoint> toPathPoints(List<NextVectorCoordinate> coordinates, int timeoutMs,
            boolean rotating, List<PointFilter> filters) {
        List<PathPoint> points = new ArrayList<PathPoint>();
        if (coordinates == null || coordinates.isEmpty()) {
            return points;
        }
        int duration = Math.max(0, timeoutMs / coordinates.size());
        for (NextVectorCoordinate coordinate : coordinates) {
            if (coordinate != null) {
                points.add(new PathPoint(coordinate, duration, rotating, filters));
            }
        }
        return points;
    }
}
