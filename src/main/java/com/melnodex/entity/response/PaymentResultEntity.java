/*
 * Parses the booked-order and invite replies into fields that the constructor fills once and the
 * getters return. The result key is read twice, as text into result and as a number into code:
 * "result": 1 gives "1" and 1.0, and a missing key gives null and NaN.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the booked-order and invite calls.
 */
public class PaymentResultEntity {
	private String result;
	private double code;
	private int status;
	private int couponState;
	private String orderId;
	private String message;
	private String errorMessage;

	public PaymentResultEntity(JSONObject json) {
		result = json.isNull("result") ? null : json.optString("result");
		code = json.optDouble("result");
		status = json.optInt("status");
		couponState = json.optInt("couponstate");
		orderId = json.isNull("orderid") ? null : json.optString("orderid");
		message = json.isNull("msg") ? null : json.optString("msg");
		errorMessage = json.isNull("errmsg") ? null : json.optString("errmsg");
	}

	public final String getResult() {
		return result;
	}

	public final double getCode() {
		return code;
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
}
