/*
 * Identifies one tracked car by a non-empty string id and carries a mutable coordinate list that
 * may be null. Equality and hashing depend only on the id, so two tracks with the same id but
 * different coordinates match in hash-based collections.
 */
package com.melnodex.passenger.component.carsliding.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class CarTrack {

    private String id;
    private VectorCoordinateList coordinateList;

    public CarTrack(@NonNull String id) {
        // TextUtils.isEmpty is true for both null and "", so either one throws a
        // NullPointerException here.
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException("The id can't be Null!");
        }
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public VectorCoordinateList getCoordinateList() {
        return coordinateList;
    }

    /**
     * Stores the caller's list reference as is.
     */
    public void setCoordinateList(VectorCoordinateList coordinateList) {
        this.coordinateList = coordinateList;
    }

    @Override
    public boolean equals(Object that) {
        boolean isEqual = false;
        if (that != null && that instanceof CarTrack) {
            CarTrack thatCar = (CarTrack) that;
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(thatCar.getId())) {
                isEqual = id.equals(thatCar.getId());
            }
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id) ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "{id=" + id + "vectorCoordinateList=" + coordinateList + "}";
    }
}
