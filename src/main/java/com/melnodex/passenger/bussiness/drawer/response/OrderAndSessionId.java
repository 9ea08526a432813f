/*
 * Serializable holder of an order id, session id and product type, which Gson maps from oid,
 * sessionid and protype. Each with-method sets one field and returns the same object, so calls
 * chain, for example new OrderAndSessionId().withOrderId(a).withSessionId(b).withProType(1).
 */
package com.melnodex.passenger.bussiness.drawer.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderAndSessionId implements Serializable {

    @SerializedName("oid")
    private String orderId;

    @SerializedName("sessionid")
    private String sessionId;

    @SerializedName("protype")
    private int proType;

    public String getOrderId() {
        return orderId;
    }

    public OrderAndSessionId withOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public OrderAndSessionId withSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public int getProType() {
        return proType;
    }

    public OrderAndSessionId withProType(int proType) {
        this.proType = proType;
        return this;
    }
}
