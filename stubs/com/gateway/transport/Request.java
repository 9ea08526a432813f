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
    private String method = "POST";
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] body = new byte[0];

    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body == null ? new byte[0] : body;
    }
}
