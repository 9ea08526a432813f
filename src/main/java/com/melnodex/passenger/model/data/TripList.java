package com.melnodex.passenger.model.data;

import java.util.ArrayList;

/**
 * A page of the passenger's trips (request 211, "now" or "history").
 */
public class TripList {
    public ArrayList<Trip> trips;
}
