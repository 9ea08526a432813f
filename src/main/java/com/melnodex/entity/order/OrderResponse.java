/*
 * Wraps an order reply: a numeric result code and the nested "order" object parsed into an
 * OrderInfo.
 */
package com.melnodex.entity.order;

import org.json.JSONObject;

public final class OrderResponse {

    private double result;
    private OrderInfo order;

    public OrderResponse() {

    }

    public OrderResponse(JSONObject json) {
        result = json.optDouble("result");
        order = new OrderInfo(json.optJSONObject("order"));
    }

    public final OrderInfo getOrder() {
        return order;
    }

}
