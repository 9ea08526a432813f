/*
 * Holds an order's id and numeric status, read from the "orderid" and "orderstatus" keys. The
 * status is NaN when absent and the id is empty when absent.
 */
package com.melnodex.entity.order;

import org.json.JSONObject;

public final class OrderInfo {

    private double orderStatus;
    private String orderId;

    public OrderInfo() {

    }

    public OrderInfo(JSONObject json) {
        orderStatus = json.optDouble("orderstatus");
        orderId = json.optString("orderid");
    }

    public final double getOrderStatus() {
        return orderStatus;
    }

    public final String getOrderId() {
        return orderId;
    }

}
