/*
 * Answers the bridge command getClientInfo with a JSON object holding the package name, version
 * name, the fixed platform "android", the OS release and the device model. The reply is tagged
 * with the request id so the page can match it.
 */
package com.didi.sdk.webview.jsbridge.handler;

import android.os.Build;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** getClientInfo: the app's package, version and the platform. */
public class ClientInfoHandler extends BaseJsHandler {
    @Override
    protected String[] getCommands() {
        // This single command name is routed to this handler.
        return new String[]{"getClientInfo"};
    }

    @Override
    protected JsResponse execute(WebView webView, JsBridge bridge, JsRequest request) throws JsBridgeException {
        try {
            JSONObject json = new JSONObject();
            json.put("package", webView.getContext().getPackageName());
            json.put("appversion", SystemUtil.getVersionName(webView.getContext()));
            json.put("platform", "android");
            json.put("os", Build.VERSION.RELEASE);
            json.put("model", SystemUtil.getModel());
            return new JsResponse(request.getId(), json);
        } catch (JSONException e) {
            // A JSON failure is rethrown as the bridge's exception instead of returning a partial
            // object.
            throw new JsBridgeException(e);
        }
    }
}
