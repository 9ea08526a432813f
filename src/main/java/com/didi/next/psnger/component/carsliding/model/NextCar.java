/*
 * Represents one driver as a required non-empty id plus an optional list of vector coordinates.
 * equals and hashCode use only the id, so two cars with the same id match in sets and maps
 * whatever their coordinates.
 */
package com.didi.next.psnger.component.carsliding.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

/**
 * 司机
 */
public class NextCar {
    private String id;
    private List<NextVectorCoordinate> nextVectorCoordinateList;

    public NextCar(@NonNull String id) {
        // TextUtils.isEmpty rejects both null and "" at run time, which the @NonNull annotation
        // alone does not enforce.
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException("Id can't be Null!");
        }
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns true for both a null list and an empty list, so a false result means get(0) on the
     * list is safe.
     */
    public boolean isEmpty() {
        return nextVectorCoordinateList == null || nextVectorCoordinateList.isEmpty();
    }

    public List<NextVectorCoordinate> getNextVectorCoordinateList() {
        return nextVectorCoordinateList;
    }

    public void setNextVectorCoordinateList(List<NextVectorCoordinate> nextVectorCoordinateList) {
        this.nextVectorCoordinateList = nextVectorCoordinateList;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof NextCar) {
            NextCar carObj = (NextCar) obj;
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(carObj.getId())) {
                return id.equals(carObj.getId());
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Gives 0 for an empty id, which stays consistent with equals treating such ids as never
        // equal.
        return TextUtils.isEmpty(id) ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        return "id=" + id;
    }
}
