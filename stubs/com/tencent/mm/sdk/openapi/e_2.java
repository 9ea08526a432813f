/* Stand-in for the old WeChat open SDK (obfuscated names as the DHF line calls them): the API handle. No WeChat app is reachable here, so a request is not delivered; the answer WeChat sends back in an intent (extra "_wxapi_baseresp_errcode") is handed to the handler. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class e_2 {
    e_2(String appId) {
    }

    public boolean a(Intent intent, f_2 handler) {
        if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
            return false;
        }
        b_2 resp = new b_2();
        resp.a = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
        resp.b = intent.getStringExtra("_wxapi_baseresp_errstr");
        handler.a(resp);
        return true;
    }

    /** Sends a request to WeChat; without the app it is never delivered. */
    public boolean a(Object request) {
        return false;
    }
}
