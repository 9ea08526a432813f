/*
 * Wraps an order-status reply: a result code, the nested "order" parsed into an OrderStatusInfo,
 * and a separate top-level "orderTip".
 */
package com.melnodex.entity.orderstatus;

import org.json.JSONObject;

public final class OrderStatusResponse {

    private double result;
    private OrderStatusInfo order;
    private int orderTip;

    public OrderStatusResponse() {

    }

    public OrderStatusResponse(JSONObject json) {
        result = json.optDouble("result");
        order = new OrderStatusInfo(json.optJSONObject("order"));
        // This orderTip comes from the reply's top level, not from inside "order".
        orderTip = json.optInt("orderTip");
    }

    public final OrderStatusInfo getOrder() {
        return order;
    }

}
