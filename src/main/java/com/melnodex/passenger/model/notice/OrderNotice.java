/*
 * Carries a list of the passenger's orders alongside the notice text; the constructor fixes its
 * type at 1.
 */
package com.melnodex.passenger.model.notice;

import com.melnodex.passenger.data.Order;

import java.util.ArrayList;

/**
 * A notice about the passenger's orders (type 1).
 */
public class OrderNotice extends NoticeMessage {
	private static final long serialVersionUID = 1L;

	private final ArrayList<Order> orders;

	public OrderNotice(String content, ArrayList<Order> orders) {
		super(1, content);
		// The list is kept as passed, so later changes by the caller show through getOrders.
		this.orders = orders;
	}

	public ArrayList<Order> getOrders() {
		return orders;
	}
}
