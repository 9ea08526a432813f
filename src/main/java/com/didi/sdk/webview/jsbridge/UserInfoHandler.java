/*
 * Answers "getUserInfo" with phone, token and uid from LoginFacade and uuid, suuid and susig from
 * DeviceIdentity, all in one JSON object under the key constants. Any value a getter returns as
 * null drops its key, because org.json removes the mapping on a null put. A JSONException is
 * rethrown as JsBridgeException.
 */
package com.didi.sdk.webview.jsbridge;

import android.webkit.WebView;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.security.DeviceIdentity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoHandler extends BaseJsHandler {

    /**
     * These key strings are what the page reads, so renaming a value changes the JSON contract
     * with the web side.
     */
    public static final String TOKEN_KEY = "token";
    public static final String PHONE_KEY = "phone";
    public static final String UUID_KEY = "uuid";
    public static final String SUUID_KEY = "suuid";
    public static final String SUSIG_KEY = "susig";
    public static final String TICKET_KEY = "ticket";
    public static final String UID_KEY = "uid";

    @Override
    protected String[] getCommands() {
        return new String[]{"getUserInfo"};
    }

    @Override
    protected JsResponse execute(WebView webView, JsBridge jsBridge, JsRequest request) throws JsBridgeException {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(PHONE_KEY, LoginFacade.getPhone());
            jsonObject.put(TOKEN_KEY, LoginFacade.getToken());
            jsonObject.put(UUID_KEY, DeviceIdentity.getUuid());
            jsonObject.put(SUUID_KEY, DeviceIdentity.getSuuid());
            jsonObject.put(SUSIG_KEY, DeviceIdentity.getSusig());
            // uid goes in as whatever type LoginFacade.getUid returns, unlike the string-converted
            // values in the other handlers.
            jsonObject.put(UID_KEY, LoginFacade.getUid());
            JsResponse jsResponse = new JsResponse(request.getId(), jsonObject);
            return jsResponse;
        } catch (JSONException e) {
            throw new JsBridgeException(e);
        }
    }

}
