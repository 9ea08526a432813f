/*
 * Serializable city record with public fields; Passenger picks the current city by matching gdCode
 * against a location's city_code.
 */
package com.melnodex.passenger.data;

import java.io.Serializable;

public class CityInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public int cityId;
	public String cityName;
	public int supportService;
	public MyLocation centerLocation;
	public String bdCode;
	public String cityEnName;
	public String abbr;
	public String gdCode;
}
