package com.melnodex.passenger.poi;

import java.io.Serializable;

/**
 * A place picked for an order, as the order form reads it: its name (shown), its detailed
 * address and its position.
 */
public class PoiAddress implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String address;
	private final double latitude;
	private final double longitude;

	public PoiAddress(String name, String address, double latitude, double longitude) {
		this.name = name;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
