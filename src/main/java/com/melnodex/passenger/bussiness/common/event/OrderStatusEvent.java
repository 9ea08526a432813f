/*
 * Carries an order id, and optionally the Order, plus a status that withStatus sets fluently.
 */
package com.melnodex.passenger.bussiness.common.event;

import com.melnodex.passenger.bussiness.common.model.Order;

public class OrderStatusEvent {

	private final String orderId;
	
	private int status;
	
	private Order order;
	
	public OrderStatusEvent(Order order) {
		this.order = order;
		this.orderId = order.oid;
	}
	
	/**
	 * Built this way, getOrder returns null.
	 */
	public OrderStatusEvent(String orderId) {
		this.orderId = orderId;
	}
	
	public Order getOrder() {
		return order;
	}
	
	public String getOrderId() {
		return orderId;
	}
	
	public boolean isStatusConfirmed() {
		return status == 2;
	}
	
	/**
	 * Changes this event and returns it; status starts at 0, and new
	 * OrderStatusEvent(oid).withStatus(2) makes isStatusConfirmed true.
	 */
	public OrderStatusEvent withStatus(int status) {
		this.status = status;
		return this;
	}
	
	public int getStatus() {
		return status;
	}

	public boolean isFinalStatus() {
		// True for status 3, 4 or 5.
		return getStatus() == 5
				|| getStatus() == 4
				|| getStatus() == 3;
	}
	
}
