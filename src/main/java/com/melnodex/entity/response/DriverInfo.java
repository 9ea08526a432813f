/*
 * Reads the driver-info reply into a numeric result, nine text fields and an integer appointment
 * date. Text fields are null when the key is absent or JSON null, and otherwise their text. Three
 * pairs of getters read the same field: getName and getDriverName, getCompany and getDriverCrop,
 * getAvatarUrl and getImageUrl.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the driver-info call (2009/2039).
 */
public class DriverInfo {
	private double result;
	private String driverId;
	private String driverName;
	private String driverNumber;
	private String driverCode;
	private String driverCrop;
	private String phoneNumber;
	private String plate;
	private String imageUrl;
	private int appointDate;
	private String appointTime;

	public DriverInfo(JSONObject json) {
		// optDouble gives NaN for a missing or non-numeric result.
		result = json.optDouble("result");
		driverId = json.isNull("driverid") ? null : json.optString("driverid");
		driverName = json.isNull("drivername") ? null : json.optString("drivername");
		driverNumber = json.isNull("drivernumber") ? null : json.optString("drivernumber");
		driverCode = json.isNull("drivercode") ? null : json.optString("drivercode");
		driverCrop = json.isNull("drivercrop") ? null : json.optString("drivercrop");
		phoneNumber = json.isNull("phone") ? null : json.optString("phone");
		plate = json.isNull("plate") ? null : json.optString("plate");
		imageUrl = json.isNull("image") ? null : json.optString("image");
		// optInt gives 0 when the key is absent or not numeric and truncates, so "3.7" or 3.7
		// becomes 3; a 0 cannot tell a missing date from a real zero.
		appointDate = json.optInt("appointdate");
		appointTime = json.isNull("appointtime") ? null : json.optString("appointtime");
	}

	public final double getResult() {
		return result;
	}

	public final String getDriverId() {
		return driverId;
	}

	public final String getDriverName() {
		return driverName;
	}

	public final String getName() {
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

	public final String getCompany() {
		return driverCrop;
	}

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final String getPlate() {
		return plate;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final String getAvatarUrl() {
		return imageUrl;
	}

	public final int getAppointDate() {
		return appointDate;
	}

	public final String getAppointTime() {
		return appointTime;
	}
}
