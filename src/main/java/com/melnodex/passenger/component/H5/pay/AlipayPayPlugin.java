/*
 * Bridge handler that starts an Alipay payment for a page and reports the outcome through the
 * page's JavaScript callback. execute reads the order string and checks that the Alipay app is
 * installed. If it is, PayTask gets the order on a background thread; if not, a tip dialog is
 * shown and a failure result is sent at once. The SDK result returns to the UI thread in
 * onPayResult, which wraps it in JSON and loads it into the web view as a javascript: URL. execute
 * answers the bridge before the payment finishes.
 */
package com.melnodex.passenger.component.H5.pay;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.log.Logger;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.LoadingDialog;
import com.didi.sdk.util.AlipayHelper;
import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.util.ThreadHelper;
import com.didi.sdk.util.ToastUtil;
import com.melnodex.passenger.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 调用支付宝支付
 */
public class AlipayPayPlugin extends BaseJsHandler {
    public static final String FUNC_NAME = "FuncPayByAlipay";

    @Override
    protected String[] getCommands() {
        return new String[0];
    }

    @Override
    protected JsResponse execute(final WebView webView, JsBridge jsBridge, JsRequest jsRequest) throws JsBridgeException {
        JSONObject jsonObject = jsRequest.getParams();
        JsResponse jsResponse = null;
        // A request with no params gets a null response and no callback.
        if (jsonObject == null) {
            Logger.error("addJsPayByWX jsonObject=null");
        } else {
            try {
                // getString throws when orderStr is missing; the catch below only logs it, so no
                // callback is sent, yet a response is still returned.
                String orderInfo = jsonObject.getString("orderStr");
                final String callback = jsRequest.getCallback();

                if (isAlipayInstalled(webView.getContext())) {
                    runAlipayPay(webView, orderInfo, callback);
                } else {
                    showTipDialog(webView.getContext(), ResourceHelper.getString(webView.getContext(),
                            R.string.chuxing_pay_uninstall_or_lowversion_tip), "");

                    // Failure result for a missing Alipay app: outer errno 0 wrapping an inner
                    // result with shouldPoll 0 and errno 1.
                    JSONObject final_jsonObject = new JSONObject();

                    JSONObject resultObject = new JSONObject();
                    try {
                        final_jsonObject.put("", "");
                        final_jsonObject.put("errno", 0);
                        final_jsonObject.put("errmsg", "");
                        resultObject.put("shouldPoll", 0);
                        resultObject.put("errno", 1);
                        final_jsonObject.put("result", resultObject);
                    } catch (JSONException e) {
                        Logger.error("err:" + e.getMessage());
                    }

                    // The page hears back only if it named a callback; otherwise the result is
                    // just logged.
                    if (TextUtils.isEmpty(callback)) {
                        Logger.error("js callback name =" + callback);
                    } else {
                        callH5Method(webView, callback, final_jsonObject.toString());
                    }
                }
            } catch (JSONException e) {
                Logger.debug(FUNC_NAME, e.toString());
            }

            // Built with code 0 whether or not a payment started; the real outcome reaches the
            // page only through the callback.
            jsResponse = new JsResponse(jsRequest.getId(), 0, "");
            jsResponse.setAttachAction(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        return jsResponse;
    }

    /**
     * webView调用JavaScript
     */
    public void callH5Method(WebView webView, String methodName, String result) {
        Logger.debug("callH5Method methodName=" + methodName + ",json=" + result);
        if (webView != null) {
            String callbackFunction;
            // A null result calls the function with no argument; otherwise the JSON text becomes
            // the argument, e.g. name cb and result {"errno":0} give javascript:cb({"errno":0}).
            if (result == null) {
                callbackFunction = "javascript:" + methodName + "()";
            } else {
                callbackFunction = "javascript:" + methodName + "(" + result + ")";
            }

            Logger.debug(callbackFunction);
            webView.loadUrl(callbackFunction);
        } else {
            Logger.error("webView is null when callH5Method methodName=" + methodName + ",json=" + result);
        }
    }

    public void runAlipayPay(final WebView webView, String orderInfo, final String callback) {
        // PayTask.pay blocks until the user leaves the Alipay flow, so it runs on a new thread;
        // the web view's context must be an Activity for the cast.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((Activity) webView.getContext());
                String result = alipay.pay(orderInfo, true);
                final AlipayHelper.PayResult payResult = new AlipayHelper.PayResult(result);
                // Moves back to the UI thread because onPayResult touches the web view and shows
                // toasts.
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(webView, payResult, callback);
                    }
                });
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void onPayResult(WebView webView, AlipayHelper.PayResult result, String callback) {
        JSONObject final_jsonObject = new JSONObject();
        JSONObject resultObject = new JSONObject();
        try {
            final_jsonObject.put("", "");
            final_jsonObject.put("errno", 0);
            final_jsonObject.put("errmsg", "");
            // A null result still sends the callback, with an empty inner result object.
            if (result != null) {
                Logger.debug("onPayResponse result=" + result.result + ",resultStatus=" + result.resultStatus
                        + ",memo=" + result.memo);
                resultObject.put("result", result.result);
                resultObject.put("resultStatus", result.resultStatus);
                resultObject.put("memo", result.memo);
                // Status 9000 shows the success toast and sets inner errno 0; every other status
                // sets errno 2, and only 6001 skips the toast.
                if (TextUtils.equals(result.resultStatus, "9000")) {
                    ToastUtil.show(webView.getContext(), "支付宝支付成功");
                    resultObject.put("errno", 0);
                } else {
                    if (TextUtils.equals(result.resultStatus, "6001")) {
                        resultObject.put("errno", 2);
                    } else {
                        ToastUtil.show(webView.getContext(), "");
                        resultObject.put("errno", 2);
                    }
                }
            }
            final_jsonObject.put("result", resultObject);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("onPayResponse err:" + e.getMessage());
        }

        if (TextUtils.isEmpty(callback)) {
            Logger.error("js callback name =" + callback);
        } else {
            callH5Method(webView, callback, final_jsonObject.toString());
        }
    }

    /**
     * 检测支付宝是否已安装
     */
    public boolean isAlipayInstalled(Context context) {
        // Looks the Alipay package up by name; any failure, not only a missing package, yields
        // false.
        boolean isInstalled = false;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.eg.android.AlipayGphone", 0);
            if (info != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInstalled;
    }

    /**
     * 提示升级支付宝Dialog
     */
    private void showTipDialog(Context myContext, String message, String buttonName) {
        // One-button dialog; an empty button name falls back to the guide_i_know string.
        LoadingDialog myAlertDialog = new LoadingDialog(myContext);
        myAlertDialog.setTitleContent(null, message);
        myAlertDialog.setSubmitBtnText(TextUtils.isEmpty(buttonName) ?
                ResourceHelper.getString(myContext, R.string.guide_i_know) : buttonName);
        myAlertDialog.setButtonType(CommonDialog.ButtonType.ONE);
        myAlertDialog.show();
    }
}
