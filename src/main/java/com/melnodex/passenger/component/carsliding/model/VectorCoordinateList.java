/*
 * Named ArrayList of NextVectorCoordinate values, used as a CarTrack's coordinate list; it adds no
 * behaviour.
 */
package com.melnodex.passenger.component.carsliding.model;

import com.didi.next.psnger.component.carsliding.model.NextVectorCoordinate;

import java.util.ArrayList;

public class VectorCoordinateList extends ArrayList<NextVectorCoordinate> {
    public VectorCoordinateList() {
        super();
    }
}
