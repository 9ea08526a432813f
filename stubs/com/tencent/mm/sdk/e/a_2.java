/* Stand-in for the old WeChat open SDK (obfuscated names as the v1 line calls them): it reports itself installed and keeps each request; a payment (PayReq) is answered as the openapi WXAPIFactory stand-in answers it (cancelled, through the app's wxapi.WXPayEntryActivity). */
package com.tencent.mm.sdk.e;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** API handle: a(req) hands a request to WeChat. */
public class a_2 {
    private final Context context;
    private final String appId;
    private Object lastRequest;

    a_2(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean a(Object req) {
        lastRequest = req;
        if (req instanceof BaseReq) {
            return WXAPIFactory.createWXAPI(context, appId).sendReq((BaseReq) req);
        }
        return true;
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
