/*
 * Reports that a driver of an order is no longer available. The fixed ids select the order and
 * driver, and the optional chained message becomes the alert text.
 */
package com.melnodex.passenger.bussiness.travelwaiting.b;

public class DriverUnavailableEvent {

	private final String orderId;
	private final String driverId;
	private String message;

	public DriverUnavailableEvent(String orderId, String driverId) {
		this.orderId = orderId;
		this.driverId = driverId;
	}

	public String getDriverId() {
		return driverId;
	}

	public String getOrderId() {
		return orderId;
	}

	public DriverUnavailableEvent setMessage(String str) {
		this.message = str;
		return this;
	}

	public String getMessage() {
		return message;
	}
}
