package com.melnodex.passenger.ui.adapter;

/**
 * The VIP waiting screen's answer to a row of the drivers who accepted.
 */
public interface DriverSelectListener {
    /** The passenger chose the driver at this position of the list. */
    void onDriverSelected(int position);

    /** The passenger asked to cancel the order from the list. */
    void onCancelRequested();
}
