package com.didi.sdk.jsbridge_v5;

import android.webkit.WebView;

/** Told of a JS command after its handler ran, with the response it gives. */
public interface JsInterceptor {
    void intercept(WebView webView, JsBridge jsBridge, JsRequest request, JsResponse response);
}
