/*
 * Declares no commands and answers any request passed to it with an empty response carrying the
 * request id, without touching the WebView or the bridge.
 */
package com.didi.sdk.webview.jsbridge;

import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;

public class NoOpHandler extends BaseJsHandler {

    @Override
    protected String[] getCommands() {
        return new String[0];
    }

    @Override
    protected JsResponse execute(WebView webView, JsBridge jsBridge, JsRequest request) throws JsBridgeException {
        return new JsResponse(request.getId());
    }

}
