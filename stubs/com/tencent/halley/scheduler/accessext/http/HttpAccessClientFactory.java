// Stand-in for the Tencent Halley access SDK (com.tencent.halley.scheduler.accessext.http.HttpAccessClientFactory).
package com.tencent.halley.scheduler.accessext.http;

public final class HttpAccessClientFactory {
    private static final HttpAccessClient CLIENT = new HttpAccessClient() {
    };

    private HttpAccessClientFactory() {
    }

    public static HttpAccessClient getHttpAccessClient() {
        return CLIENT;
    }
}
