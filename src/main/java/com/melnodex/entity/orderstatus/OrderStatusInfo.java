/*
 * Holds an order's id, numeric status and tip, read from a JSON object.
 */
package com.melnodex.entity.orderstatus;

import org.json.JSONObject;

public final class OrderStatusInfo {

    private String orderId;
    private double orderStatus;
    private int orderTip;

    public OrderStatusInfo() {

    }

    public OrderStatusInfo(JSONObject json) {
        orderStatus = json.optDouble("orderstatus");
        orderId = json.optString("orderid");
        // This key is the camel-case "orderTip", unlike the lowercase keys above. optInt gives 0
        // when the key is absent or not numeric.
        orderTip =  json.optInt("orderTip");
    }

    public final String getOrderId() {
        return orderId;
    }

    public final int getOrderTip() {
        return orderTip;
    }
}
