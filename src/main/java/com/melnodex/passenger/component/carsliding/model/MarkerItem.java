/*
 * Pairs a display name with a map Marker; toString returns only the name, so a printed item shows
 * just that label.
 */
package com.melnodex.passenger.component.carsliding.model;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MarkerItem {
    private String name;
    private Marker marker;

    public MarkerItem(String name, Marker marker) {
        this.name = name;
        this.marker = marker;
    }

    public String getName() {
        return name;
    }

    public Marker getMarker() {
        return marker;
    }

    @Override
    public String toString() {
        return name;
    }
}
