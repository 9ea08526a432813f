package com.melnodex.passenger.component.departure;

import com.melnodex.passenger.component.map.MapController;

/**
 * Plain holder; every field stays null until its setter is called.
 */
public class DepartureInfo {
    private String address;
    private String name;
    /**
     * Despite its name, this holds a marker click listener, not a location.
     */
    private MapController.MarkerClickListener point;

    public MapController.MarkerClickListener getPoint() {
        return point;
    }

    public void setPoint(MapController.MarkerClickListener point) {
        this.point = point;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
