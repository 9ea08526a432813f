/*
 * Holds one past order as ten strings read from a reply object. Each field is null when its key is
 * absent or JSON null, and otherwise its text; the start address comes from address, the end
 * address from target and the time from order_time. Only getFormattedTime transforms a value.
 */
package com.melnodex.entity.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One past order (history detail, reply 2038/2037 rows).
 */
public class OrderDetailResponse {
	private String result;
	private String orderId;
	private String userId;
	private String driverId;
	private String startAddress;
	private String endAddress;
	private String time;
	private String status;
	private String payStatus;
	private String evaluateLevel;

	public OrderDetailResponse(JSONObject json) {
		result = json.isNull("result") ? null : json.optString("result");
		orderId = json.isNull("orderid") ? null : json.optString("orderid");
		userId = json.isNull("uid") ? null : json.optString("uid");
		driverId = json.isNull("driverid") ? null : json.optString("driverid");
		startAddress = json.isNull("address") ? null : json.optString("address");
		endAddress = json.isNull("target") ? null : json.optString("target");
		time = json.isNull("order_time") ? null : json.optString("order_time");
		status = json.isNull("status") ? null : json.optString("status");
		payStatus = json.isNull("paystatus") ? null : json.optString("paystatus");
		evaluateLevel = json.isNull("level") ? null : json.optString("level");
	}

	public final String getResult() {
		return result;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getUserId() {
		return userId;
	}

	public final String getDriverId() {
		return driverId;
	}

	public final String getStartAddress() {
		return startAddress;
	}

	public final String getEndAddress() {
		return endAddress;
	}

	public final String getTime() {
		return time;
	}

	public final String getStatus() {
		return status;
	}

	public final String getPayStatus() {
		return payStatus;
	}

	public final String getEvaluateLevel() {
		return evaluateLevel;
	}

	/** The order time as "yyyy-MM-dd HH:mm" when it is a Unix time in seconds, else as sent. */
	public final String getFormattedTime() {
		// Null, empty and any text with a non-digit, such as "-5" or "12.5", is returned
		// unchanged; only an all-digit string is taken as seconds.
		if (time == null || !time.matches("\\d+")) {
			return time;
		}
		// Seconds times 1000 gives milliseconds, formatted in the default time zone: "0" gives
		// "1970-01-01 08:00" in UTC+8. A new formatter per call means no SimpleDateFormat is
		// shared.
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(Long.parseLong(time) * 1000L));
	}
}
