package com.didi.sdk.net.http;

/**
 * HTTP verbs of the RPC layer.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    PATCH;

    /** Whether a request with this verb carries a body. */
    public boolean permitsRequestBody() {
        return this == POST || this == PUT || this == PATCH;
    }
}
