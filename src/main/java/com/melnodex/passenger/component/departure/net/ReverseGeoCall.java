/*
 * Pairs the RPC service that sent a reverse-geocode request with the object its call returned, so
 * callers can keep both. ReverseGeoApi fills both fields, and they stay settable.
 */
package com.melnodex.passenger.component.departure.net;

import com.didi.sdk.net.rpc.RpcApi;

public class ReverseGeoCall {
    private RpcApi request;
    private Object tag;

    public ReverseGeoCall(RpcApi request, Object tag) {
        this.request = request;
        this.tag = tag;
    }

    public RpcApi getRequest() {
        return request;
    }

    public void setRequest(RpcApi request) {
        this.request = request;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
