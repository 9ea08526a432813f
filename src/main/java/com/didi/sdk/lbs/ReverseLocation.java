/*
 * Plain serializable holder for a reverse-geocoding reply: an error code, a city id and name, an
 * array of ReverseAddress entries and a geofence. Each field has a getter and a setter with no
 * checks.
 */
package com.didi.sdk.lbs;

import com.didi.sdk.lbs.model.GeoFence;
import com.didi.sdk.lbs.model.ReverseAddress;

import java.io.Serializable;

public class ReverseLocation implements Serializable {
	private static final long serialVersionUID = 1L;
	private int errno;
	private int cityid;
	private String city;
	/**
	 * The getter returns this array itself, not a copy, so changes made by a caller show up here.
	 */
	private ReverseAddress[] result;
	private GeoFence geofence;

	public int getErrno() {
		return errno;
	}

	public void setErrno(int errno) {
		this.errno = errno;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public ReverseAddress[] getResult() {
		return result;
	}

	public void setResult(ReverseAddress[] result) {
		this.result = result;
	}

	public GeoFence getGeofence() {
		return geofence;
	}

	public void setGeofence(GeoFence geofence) {
		this.geofence = geofence;
	}
}
