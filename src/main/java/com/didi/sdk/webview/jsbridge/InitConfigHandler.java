/*
 * Handles "initConfig" by letting the page register the name of its event handler on the bridge,
 * then acknowledges with an empty response carrying the request id.
 */
package com.didi.sdk.webview.jsbridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;

import org.json.JSONObject;

public class InitConfigHandler extends BaseJsHandler {

    @Override
    protected String[] getCommands() {
        return new String[]{"initConfig"};
    }

    @Override
    protected JsResponse execute(WebView webView, JsBridge jsBridge, JsRequest request) throws JsBridgeException {
        JsResponse jsResponse = null;
        JSONObject params = request.getParams();
        // A missing or empty "handler" leaves the bridge's handler unchanged, but the request is
        // still acknowledged.
        String handlerName = params.optString("handler", null);
        if (!TextUtils.isEmpty(handlerName)) {
            jsBridge.setEventHandler(handlerName);
        }
        jsResponse = new JsResponse(request.getId());
        return jsResponse;
    }

}
