package com.melnodex.passenger.ui.container.trip;

import com.melnodex.passenger.model.data.Trip;

/**
 * What a row of the current trips can ask: open the trip, set its requirements, call its driver.
 */
public interface TripCallback {
    void onTripClick(Trip trip);

    void onRequirementClick(Trip trip);

    void onCallDriver(Trip trip);
}
