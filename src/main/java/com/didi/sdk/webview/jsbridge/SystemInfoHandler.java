/*
 * Answers "getSystemInfo" with one JSON object holding the app version name and code, the device
 * id, model, OS release, IMEI, a fixed app key and the network type, keyed by the constants. With
 * org.json, a getter that returns null leaves its key out, because put with a null value removes
 * the mapping. A JSONException is rethrown as the bridge's exception type.
 */
package com.didi.sdk.webview.jsbridge;

import android.os.Build;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.security.DeviceIdentity;
import com.didi.sdk.util.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemInfoHandler extends BaseJsHandler {

    public static final String APP_VERSION_KEY = "appversion";
    public static final String VERSION_CODE_KEY = "vcode";
    /**
     * Both this key and DEVICE_ID_KEY receive the same DeviceIdentity.getDeviceId() value.
     */
    public static final String DEVICE_ID_SHORT_KEY = "dviceid";
    public static final String DEVICE_ID_KEY = "deviceid";
    public static final String MODEL_KEY = "model";
    public static final String OS_KEY = "os";
    public static final String IMEI_KEY = "imei";
    public static final String APP_KEY_KEY = "appKey";
    public static final String NET_TYPE_KEY = "net_type";

    @Override
    protected String[] getCommands() {
        return new String[]{"getSystemInfo"};
    }

    @Override
    protected JsResponse execute(WebView webView, JsBridge jsBridge, JsRequest request) throws JsBridgeException {
        try {
            JsResponse jsResponse = null;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(APP_VERSION_KEY, SystemUtil.getVersionName());
            // The version code is sent as a string, so code 42 becomes "42".
            jsonObject.put(VERSION_CODE_KEY, "" + SystemUtil.getVersionCode());
            jsonObject.put(DEVICE_ID_SHORT_KEY, DeviceIdentity.getDeviceId());
            jsonObject.put(DEVICE_ID_KEY, DeviceIdentity.getDeviceId());
            jsonObject.put(MODEL_KEY, SystemUtil.getModel());
            // Build.VERSION.RELEASE is the user-visible OS version string, not the API level.
            jsonObject.put(OS_KEY, Build.VERSION.RELEASE);
            jsonObject.put(IMEI_KEY, SystemUtil.getIMEI());
            // The app key is a fixed literal and does not come from the request or any
            // configuration.
            jsonObject.put(APP_KEY_KEY, "taxiPassengerAndroid");
            jsonObject.put(NET_TYPE_KEY, SystemUtil.getNetworkType());
            jsResponse = new JsResponse(request.getId(), jsonObject);
            return jsResponse;
        } catch (JSONException e) {
            throw new JsBridgeException(e);
        }
    }

}
