/*
 * Parses the place-order reply: the constructor copies each key once from the JSONObject, and the
 * getters return the values. Integer keys fall back to 0 when missing, and text keys to null when
 * missing or JSON null. getCode returns the same value as getResult.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the place-order call (2010).
 */
public class OrderPayEntity {
	private double result;
	private int status;
	private int couponState;
	private String orderId;
	private String message;
	private String errorMessage;
	private int couponCount;
	private int customerMedal;
	private int env;
	private int mode;

	public OrderPayEntity(JSONObject json) {
		// optDouble turns numeric text such as "0" into 0.0. A missing key or non-numeric text
		// gives NaN, and every comparison with NaN is false.
		result = json.optDouble("result");
		status = json.optInt("status");
		couponState = json.optInt("couponstate");
		orderId = json.isNull("orderid") ? null : json.optString("orderid");
		message = json.isNull("msg") ? null : json.optString("msg");
		errorMessage = json.isNull("errmsg") ? null : json.optString("errmsg");
		couponCount = json.optInt("couponcount");
		customerMedal = json.optInt("medal");
		env = json.optInt("env");
		mode = json.optInt("mode");
	}

	public final double getResult() {
		return result;
	}

	public final double getCode() {
		return result;
	}

	public final int getStatus() {
		return status;
	}

	public final int getCouponState() {
		return couponState;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getMessage() {
		return message;
	}

	public final String getErrorMessage() {
		return errorMessage;
	}

	public final int getCouponCount() {
		return couponCount;
	}

	public final int getCustomerMedal() {
		return customerMedal;
	}

	public final int getEnv() {
		return env;
	}

	public final int getMode() {
		return mode;
	}
}
