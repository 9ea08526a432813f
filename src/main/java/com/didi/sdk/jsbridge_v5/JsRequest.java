/*
 * Parsed form of one bridge message: id and cmd are required, while params and callback are
 * optional.
 */
package com.didi.sdk.jsbridge_v5;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsRequest {

    private static final String DEFAULT_CALLBACK = "didi.bridge._callback";

    private String id;
    private String cmd;
    private JSONObject params;
    private String callback;
    public JsRequest(JSONObject json) throws JSONException {
        // getString throws JSONException when id or cmd is missing, which fails the whole request.
        id = json.getString("id");
        cmd = json.getString("cmd");
        params = json.optJSONObject("params");
        if (params == null) {
            // Missing or non-object params fall back to the shared empty object.
            params = JsBridge.EMPTY_PARAMS;
        }
        callback = json.optString("callback", null);
    }

    public String getId() {
        return id;
    }

    public String getCmd() {
        return cmd;
    }

    public String getCallback() {
        // A null or empty callback falls back to DEFAULT_CALLBACK.
        return TextUtils.isEmpty(callback) ? DEFAULT_CALLBACK : callback;
    }

    public JSONObject getParams() {
        return params;
    }

}
