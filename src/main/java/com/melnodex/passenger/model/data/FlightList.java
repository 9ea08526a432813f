/*
 * Holds a list of flight records. Each FlightInfo carries the flight number, departure and arrival
 * airports and codes, times, terminals, state and time zones as plain strings, plus an int
 * category; no field is parsed or validated here.
 */
package com.melnodex.passenger.model.data;

import java.util.ArrayList;

public class FlightList {
	
	public ArrayList<FlightInfo> flightInfo;
	
	public static class FlightInfo{
		
		public String flightNo;
		public String flightArr;
		public String flightDep;
		public String flightDepTime;
		public String flightArrTime;
		public String flightDepCode;
		public String flightArrCode;
		public String flightDepAirport;
		public String flightArrAirport;
		public String flightCompany;
		public String flightArrtimePlan;
		public String flightDeptimePlan;
		public String flightState;
		public String flightTerminal;
		public String flightHTerminal;
		public String orgTimezone;
		public String dstTimezone;
		
		public int fcategory;
		
	}

}
