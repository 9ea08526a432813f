/*
 * Holds the address and display name of a departure point, together with the listener to run when
 * its map marker is clicked.
 */
package com.melnodex.passenger.component.departure;

import com.melnodex.passenger.component.map.MapController;

public class DepartureInfo {
    private String address;
    private String name;
    /**
     * This stays null until setClickListener is called, and this class never checks it before
     * handing it out.
     */
    private MapController.MarkerClickListener clickListener;

    public MapController.MarkerClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(MapController.MarkerClickListener clickListener) {
        this.clickListener = clickListener;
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
