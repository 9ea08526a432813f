/*
 * Answers getExtra and getExtras with the extras of the intent that started the activity hosting
 * the web view. Only String, Number and Boolean values are copied, and a "key" parameter narrows
 * the reply to that one entry.
 */
package com.didi.sdk.webview.jsbridge.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getExtra: the plain (text, number, boolean) extras the page's screen was started with; with a
 * "key" parameter, only that one.
 */
public class ExtraHandler extends BaseJsHandler {
    @Override
    protected String[] getCommands() {
        return new String[]{"getExtra", "getExtras"};
    }

    @Override
    protected JsResponse execute(WebView webView, JsBridge bridge, JsRequest request) throws JsBridgeException {
        JSONObject result = new JSONObject();
        Context ctx = webView.getContext();
        // Null when the web view's context is not an Activity or has no intent; the reply is then
        // an empty object.
        Bundle extras = ctx instanceof Activity && ((Activity) ctx).getIntent() != null
                ? ((Activity) ctx).getIntent().getExtras() : null;
        // The null default keeps "no key" apart from a key that was given; a key matching no extra
        // yields an empty object.
        String only = request.getParams() == null ? null : request.getParams().optString("key", null);
        try {
            if (extras != null) {
                for (String key : extras.keySet()) {
                    if (only != null && !only.equals(key)) {
                        continue;
                    }
                    Object v = extras.get(key);
                    // Other value types, such as bundles, parcelables and arrays, are skipped, so
                    // asking for such a key also yields an empty object.
                    if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                        result.put(key, v);
                    }
                }
            }
        } catch (JSONException e) {
            throw new JsBridgeException(e);
        }
        return new JsResponse(request.getId(), result);
    }
}
