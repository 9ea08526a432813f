/*
 * Handles "refreshPage" and its alias "page_refresh" by reloading the WebView. When "force" is
 * true, it first clears the cache, including disk files because clearCache is passed true. A
 * missing "force" counts as false.
 */
package com.didi.sdk.webview.jsbridge;

import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;

import org.json.JSONObject;

public class RefreshPageHandler extends BaseJsHandler {

    @Override
    public String[] getCommands() {
        return new String[]{"refreshPage", "page_refresh"};
    }

    @Override
    protected JsResponse execute(WebView webView, JsBridge jsBridge, JsRequest request) throws JsBridgeException {
        JSONObject params = request.getParams();
        if (params.optBoolean("force", false))
            webView.clearCache(true);
        webView.reload();
        return new JsResponse(request.getId());
    }

}
