/*
 * Wraps a package-private list of flight number strings.
 */
package com.melnodex.passenger.model.data;

import java.util.ArrayList;

public class FlightNoList {
	
	ArrayList<String> flightnoList;

}
