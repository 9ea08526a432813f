/*
 * Shows the H5 page where a reason is given after a trip is cancelled. It registers an
 * "orderCancel" bridge command that closes the page whenever the page sends parameters.
 * ArrivalTerminalWebActivity writes the static cancelReasonPending flag to record whether this
 * page was opened after a cancellation.
 */
package com.melnodex.passenger.bussiness.arrival.activitys;

import android.os.Bundle;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.log.SdkLogger;
import com.melnodex.passenger.component.H5.YCarWebActivity;

import org.json.JSONObject;

/**
 * 取消终端行程后提交原因页面
 */
public class ArrivalTerminalReasonWebActivity extends YCarWebActivity {
    public static boolean cancelReasonPending = false; //取消成功但未打开原因页时为true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the jsBridge inherited from YCarWebActivity, after super.onCreate has run.
        registerJsWhitelist(jsBridge);
    }

    /**
     * 注册H5调用的orderCancel命令
     */
    private void registerJsWhitelist(JsBridge jsBridge) {
        jsBridge.registerHandler("orderCancel", new BaseJsHandler() {
            @Override
            protected String[] getCommands() {
                // No extra command names are returned for this handler.
                return new String[0];
            }

            @Override
            protected JsResponse execute(WebView webView, JsBridge jsBridge, JsRequest request) throws JsBridgeException {
                JSONObject jsonObject = request.getParams();
                JsResponse response = null;
                // A call without parameters is only logged and answered with a null response. Any
                // non-null parameters, whatever their content, close the page and reply with the
                // request id.
                if (jsonObject == null) {
                    SdkLogger.log("orderCancel jsonObject=null");
                } else {
                    finish();
                    response = new JsResponse(request.getId());
                }

                return response;
            }
        });
    }
}
