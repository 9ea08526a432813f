/* Stand-in for the old WeChat open SDK (obfuscated names as the v1 line calls them); no WeChat app is reachable here. */
package com.tencent.mm.sdk.e;

/** API handle: a(req) sends a request; without the WeChat app it is never delivered. */
public class a_2 {
    private Object lastRequest;

    a_2(String appId) {
    }

    public boolean a(Object req) {
        lastRequest = req;
        return false;
    }

    public Object getLastRequest() {
        return lastRequest;
    }

    /**
     * Hands the result WeChat sent back in the intent (extra "_wxapi_baseresp_errcode") to the
     * handler (added for the DHF line's pay result screen).
     */
    public boolean a(android.content.Intent intent, b_2 handler) {
        if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
            return false;
        }
        com.tencent.mm.sdk.b.b_2 resp = new com.tencent.mm.sdk.b.b_2();
        resp.a = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
        resp.b = intent.getStringExtra("_wxapi_baseresp_errstr");
        handler.a(resp);
        return true;
    }
}
