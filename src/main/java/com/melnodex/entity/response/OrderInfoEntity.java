/*
 * Parses the booked-order detail reply into fields that the constructor reads once from the
 * JSONObject and the getters return unchanged. Each text field is null when its key is missing or
 * JSON null, not optString's fallback text, so callers must check for null. appointDate is read
 * with optInt, so it becomes 0 when the key is missing or its value is not numeric.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the booked-order detail call (2052): the order and its driver.
 */
public class OrderInfoEntity {
	private String result;
	private String driverId;
	private String driverName;
	private String driverNumber;
	private String driverCode;
	private String driverCrop;
	private String phoneNumber;
	private String imageUrl;
	private int appointDate;
	private String appointTime;

	public OrderInfoEntity(JSONObject json) {
		result = json.isNull("result") ? null : json.optString("result");
		driverId = json.isNull("driverid") ? null : json.optString("driverid");
		driverName = json.isNull("drivername") ? null : json.optString("drivername");
		driverNumber = json.isNull("drivernumber") ? null : json.optString("drivernumber");
		driverCode = json.isNull("drivercode") ? null : json.optString("drivercode");
		driverCrop = json.isNull("drivercrop") ? null : json.optString("drivercrop");
		phoneNumber = json.isNull("phone") ? null : json.optString("phone");
		imageUrl = json.isNull("image") ? null : json.optString("image");
		// optInt gives 5 for both 5 and "5", and 0 when the key is missing, so a date of 0 cannot
		// be told apart from a missing one.
		appointDate = json.optInt("appointdate");
		appointTime = json.isNull("appointtime") ? null : json.optString("appointtime");
	}

	public final String getResult() {
		return result;
	}

	public final String getDriverId() {
		return driverId;
	}

	public final String getDriverName() {
		return driverName;
	}

	public final String getDriverNumber() {
		return driverNumber;
	}

	public final String getDriverCode() {
		return driverCode;
	}

	public final String getDriverCrop() {
		return driverCrop;
	}

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final int getAppointDate() {
		return appointDate;
	}

	public final String getAppointTime() {
		return appointTime;
	}
}
