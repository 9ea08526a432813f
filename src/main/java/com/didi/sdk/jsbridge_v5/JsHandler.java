/*
 * Contract for one bridge command, called by JsBridge.handlePrompt for each request.
 */
package com.didi.sdk.jsbridge_v5;

import android.webkit.WebView;

public interface JsHandler {

    JsResponse invoke(WebView webView, JsBridge bridge, JsRequest request) throws JsBridgeException;

}
