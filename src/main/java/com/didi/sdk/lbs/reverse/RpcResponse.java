/*
 * Pairs the RPC service that sent a request with the object its call returned, so a caller can
 * keep both together; both fields are plain settable references.
 */
package com.didi.sdk.lbs.reverse;

import com.didi.sdk.net.rpc.RpcApi;

/**
 * 用于返回响应的RPC封装
 */
public class RpcResponse {

    private RpcApi service;
    private Object response;

    public RpcResponse(RpcApi service, Object response) {
        this.service = service;
        this.response = response;
    }

    public RpcApi getService() {
        return service;
    }

    public void setService(RpcApi service) {
        this.service = service;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }
}
