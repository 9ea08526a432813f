/*
 * Stand-in for the mobile-gateway client library the Alipay data tunnel is built on (not available
 * from a registry): only the members the tunnel calls.
 */
package com.gateway.transport;

import java.util.LinkedHashMap;
import java.util.Map;

/** One gateway call: its URL, method, headers and body. */
public class Request {
    private final String url;
    private final String method = "POST";
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final byte[] body = new byte[0];

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }
}
