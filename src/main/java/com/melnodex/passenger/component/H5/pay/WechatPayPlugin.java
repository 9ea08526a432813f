/*
 * Bridge handler that starts a WeChat payment for a page and reports the outcome through the
 * page's JavaScript callback. execute copies the request params into WxPayParams and calls
 * payByWechat. That method first registers a PayManager callback for the app id, then checks the
 * installed WeChat app. A missing or unsupported client makes it unregister the callback and show
 * a tip dialog; a usable client gets a PayReq, signed locally when the page sent no sign. When the
 * response arrives, the callback builds a JSON envelope and loads it into the web view.
 */
package com.melnodex.passenger.component.H5.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.log.Logger;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.LoadingDialog;
import com.didi.sdk.pay.PayManager;
import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.util.ToastUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarConstants;
import com.melnodex.passenger.bussiness.order.model.OrderPayModel;
import com.melnodex.passenger.bussiness.pay.wechat.SignUtil;
import com.melnodex.passenger.lib.utils.BasicNameValuePair;
import com.melnodex.passenger.lib.utils.NameValuePair;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 调用微信支付
 */
public class WechatPayPlugin extends BaseJsHandler {
    private static final String FUNC_NAME = "FuncPayByWX";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Overwritten by each execute call and read by callH5Method for logging, so execute must set
     * it before any result is sent.
     */
    JsRequest request;

    @Override
    protected String[] getCommands() {
        return new String[0];
    }

    @Override
    protected JsResponse execute(final WebView webView, JsBridge jsBridge, JsRequest jsRequest) throws JsBridgeException {
        this.request = jsRequest;
        JSONObject jsonObject = jsRequest.getParams();
        JsResponse jsResponse = null;
        // Without params no payment starts and null is returned.
        if (jsonObject == null) {
            Logger.error("addJsPayByWX jsonObject=null");
        } else {
            String callback = jsRequest.getCallback();

            OrderPayModel.WxPayParams params = new OrderPayModel.WxPayParams();
            String appId = jsonObject.optString("appid");
            // An empty or missing appid falls back to the app's configured WeChat id; other
            // missing keys become empty strings through optString.
            params.appId = TextUtils.isEmpty(appId) ? YCarConstants.wxAppId : appId;
            params.appKey = jsonObject.optString("appkey");
            params.partnerId = jsonObject.optString("partnerid");
            params.prepayId = jsonObject.optString("prepayid");
            params.nonceStr = jsonObject.optString("noncestr");
            params.timestamp = jsonObject.optString("timestamp");
            params.packageValue = jsonObject.optString("package");
            params.sign = jsonObject.optString("sign");

            // Runs synchronously up to sending the request; the payment result arrives later
            // through the PayManager callback.
            payByWechat(webView.getContext(), params, webView, callback);

            jsResponse = new JsResponse(jsRequest.getId(), 0, "");
            jsResponse.setAttachAction(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
        return jsResponse;
    }

    public void payByWechat(final Context context,
                            OrderPayModel.WxPayParams wxPayParams,
                            final WebView webView, final String callback) {

        // Registered before the install checks so the response can be delivered; both failure
        // branches below unregister it again.
        PayManager.getInstance().registerCallback(wxPayParams.appId, new PayManager.PayCallback() {
            @Override
            public void onPayResponse(BaseResp resp) {
                JSONObject final_jsonObject = new JSONObject();

                JSONObject resultObject = new JSONObject();
                try {
                    final_jsonObject.put("", "");
                    final_jsonObject.put("errno", 0);
                    final_jsonObject.put("errmsg", "");
                    // Inner errno is always 0 on this path, the outcome is carried by errCode, and
                    // wxVersion is null when the package lookup fails.
                    resultObject.put("errno", 0);
                    resultObject.put("wxVersion", getWechatVersion(context));
                    // With a null response the envelope goes out without a result object, since
                    // result is only added inside this branch.
                    if (resp != null) {
                        Logger.debug("onPayResponse errCode=" + resp.errCode + ",errMsg=" + resp.errStr
                                + ",openId=" + resp.openId + ",transaction=" + resp.transaction);
                        resultObject.put("errCode", resp.errCode);
                        resultObject.put("errStr", resp.errStr);
                        resultObject.put("type", resp.getType());
                        resultObject.put("returnKey", resp.transaction);
                        final_jsonObject.put("result", resultObject);

                        // Codes 0, 1 and 2 each show their own toast string; any other code shows
                        // nothing but is still reported.
                        switch (resp.errCode) {
                            case 0:
                                ToastUtil.show(context, R.string.chuxingcard_bts_wx_pay_success);
                                break;
                            case 1:
                                ToastUtil.show(context, R.string.chuxingcard_bts_wx_pay_failure);
                                break;
                            case 2:
                                ToastUtil.show(context, R.string.chuxingcard_bts_wx_pay_cancel);
                                break;
                            default:
                                break;
                        }
                    }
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
        });

        // The API object is created and registered with the same app id as the callback
        // registration above.
        IWXAPI api = WXAPIFactory.createWXAPI(context, wxPayParams.appId);
        // 将该app注册到微信
        api.registerApp(wxPayParams.appId);

        if (api.isWXAppInstalled()) {
            // An installed but unsupported client gets only the dialog; unlike the not-installed
            // branch, no result is sent to the page.
            if (!api.isWXAppSupportAPI()) {
                PayManager.getInstance().unregisterCallback();
                showTipDialog(context, ResourceHelper.getString(context,
                        R.string.chuxing_pay_uninstall_or_lowversion_tip),
                        ResourceHelper.getString(context, R.string.confirm));
            } else {
                final PayReq req = new PayReq();
                req.appId = wxPayParams.appId;
                req.partnerId = wxPayParams.partnerId;
                req.prepayId = wxPayParams.prepayId;
                req.nonceStr = wxPayParams.nonceStr;
                // An empty package value defaults to Sign=WXPay, and that default is what gets
                // signed below.
                req.packageValue = TextUtils.isEmpty(wxPayParams.packageValue) ?
                        "Sign=WXPay" : wxPayParams.packageValue;
                req.timeStamp = wxPayParams.timestamp;
                // Local signing runs only when the page sent no sign: the seven pairs, app key
                // included, are added in alphabetical key order from appid to timestamp and passed
                // to SignUtil.buildSign.
                if (TextUtils.isEmpty(wxPayParams.sign)) {
                    List<NameValuePair> nameValuePairs = new LinkedList<>();
                    nameValuePairs.add(new BasicNameValuePair("appid", wxPayParams.appId));
                    nameValuePairs.add(new BasicNameValuePair("appkey", wxPayParams.appKey));
                    nameValuePairs.add(new BasicNameValuePair("noncestr", req.nonceStr));
                    nameValuePairs.add(new BasicNameValuePair("package", req.packageValue));
                    nameValuePairs.add(new BasicNameValuePair("partnerid", req.partnerId));
                    nameValuePairs.add(new BasicNameValuePair("prepayid", req.prepayId));
                    nameValuePairs.add(new BasicNameValuePair("timestamp", req.timeStamp));

                    req.sign = SignUtil.buildSign(nameValuePairs);
                } else {
                    req.sign = wxPayParams.sign;
                }
                // Hands the request to the WeChat app; the outcome comes back through the callback
                // registered above.
                api.sendReq(req);
            }

        } else {
            // With WeChat missing, the callback is dropped and a failure envelope with shouldPoll
            // 0 and inner errno 1 is sent right away.
            PayManager.getInstance().unregisterCallback();
            showTipDialog(webView.getContext(), ResourceHelper.getString(webView.getContext(),
                    R.string.chuxing_pay_uninstall_or_lowversion_tip),
                    ResourceHelper.getString(webView.getContext(), R.string.confirm));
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

            if (TextUtils.isEmpty(callback)) {
                Logger.error("js callback name =" + callback);
            } else {
                callH5Method(webView, callback, final_jsonObject.toString());
            }
        }
    }

    /**
     * 提示升级微信Dialog
     */
    private void showTipDialog(Context myContext, String message, String buttonName) {
        // Same one-button dialog as the Alipay handler; both callers here pass the confirm string
        // as the button text.
        LoadingDialog myAlertDialog = new LoadingDialog(myContext);
        myAlertDialog.setTitleContent(null, message);
        myAlertDialog.setSubmitBtnText(TextUtils.isEmpty(buttonName) ?
                ResourceHelper.getString(myContext, R.string.guide_i_know) : buttonName);
        myAlertDialog.setButtonType(CommonDialog.ButtonType.ONE);
        myAlertDialog.show();
    }

    /**
     * 获取微信版本号
     */
    private String getWechatVersion(Context mContext) {
        // Stays null when WeChat is not installed or the lookup fails; only versionName is read
        // from the package info.
        String verName = null;
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(WECHAT_PACKAGE, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                verName = info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * webView调用JavaScript
     */
    public void callH5Method(WebView webView, String methodName, String result) {
        // Reads the stored request, so execute must have run on this instance first.
        Logger.debug("cmd = " + request.getCmd() + " callH5Method methodName=" + methodName + ",json=" + result);
        if (webView != null) {
            String callbackFunction;
            // Builds the call like the Alipay handler: a null result gives methodName() and
            // otherwise the JSON text becomes the single argument.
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

}
