package com.melnodex.passenger.component.carsliding.filter;

import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;

/**
 * Decides whether a car skips a reported point.
 */
public interface PointFilter {
    /**
     * True rejects next: the car stays at current (its last accepted point).
     */
    boolean accept(NextVectorCoordinate current, NextVectorCoordinate next);
}
