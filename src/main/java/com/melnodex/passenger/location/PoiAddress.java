package com.melnodex.passenger.location;

import java.io.Serializable;

/**
 * A place picked for an order: the address shown (getAddress), its detailed address
 * (getPoiAddress) and its position.
 */
public class PoiAddress implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String address;
	private final String poiAddress;
	private final double lat;
	private final double lng;

	public PoiAddress(String address, String poiAddress, double lat, double lng) {
		this.address = address;
		this.poiAddress = poiAddress;
		this.lat = lat;
		this.lng = lng;
	}

	public String getAddress() {
		return address;
	}

	public String getPoiAddress() {
		return poiAddress;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
