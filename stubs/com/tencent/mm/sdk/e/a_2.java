/* Stand-in for the old WeChat open SDK (obfuscated names as the v1 line calls them); no WeChat app is reachable here. */
package com.tencent.mm.sdk.e;

/** API handle: a(req) sends a request; without the WeChat app it is never delivered. */
public class a_2 {
    private final String appId;
    private Object lastRequest;

    a_2(String appId) {
        this.appId = appId;
    }

    public boolean a(Object req) {
        lastRequest = req;
        return false;
    }

    public String getAppId() {
        return appId;
    }

    public Object getLastRequest() {
        return lastRequest;
    }
}
