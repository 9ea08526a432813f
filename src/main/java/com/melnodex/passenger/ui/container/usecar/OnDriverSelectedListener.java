package com.melnodex.passenger.ui.container.usecar;

/**
 * Told which driver the passenger chose.
 */
public interface OnDriverSelectedListener {
    void onDriverSelected(String driverId);
}
