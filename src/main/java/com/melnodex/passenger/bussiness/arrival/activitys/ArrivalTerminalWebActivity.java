/*
 * Hosts the H5 trip-cancellation page. The page calls the "orderCancel" bridge command with errno
 * and type. Type 0 closes the page, while types 1 and 2 send a cancel request for the order whose
 * oid came in the launching intent, and type 2 also carries a reason joined from the page's
 * fields. handleCancelTrip processes the server reply and may open
 * ArrivalTerminalReasonWebActivity with oid, otype and token added to the configured URL. Every
 * result path goes through finishWithResult, which resets OrderTrackingManager and returns a
 * CarCancelTrip to the caller.
 */
package com.melnodex.passenger.bussiness.arrival.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.log.SdkLogger;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ThreadHelper;
import com.didi.sdk.webview.WebViewModel;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.OrderTrackingManager;
import com.melnodex.passenger.bussiness.common.model.CarCancelTrip;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.component.H5.YCarWebActivity;
import com.melnodex.passenger.component.config.AppConfigManager;
import com.melnodex.passenger.lib.api.TripRequests;
import com.melnodex.passenger.lib.api.rpc.ErrorHandler;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.ui.dialog.LoadingDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 行程取消H5页面
 */
public class ArrivalTerminalWebActivity extends YCarWebActivity {
    /**
     * Kept so openReasonPage can start the reason page from inside the response callback.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        registerJsWhitelist(jsBridge);
        // Appends " didi.ycar/" plus the app version name to the WebView's existing user agent, so
        // requests made after this point carry it.
        String userAgent = getWebView().getSettings().getUserAgentString() + " didi.ycar/" + AppInfoUtil.getVersionName();
        getWebView().getSettings().setUserAgentString(userAgent);
    }

    /**
     * 注册H5调用的orderCancel命令
     */
    private void registerJsWhitelist(JsBridge jsBridge) {
        jsBridge.registerHandler("orderCancel", new BaseJsHandler() {
            @Override
            protected String[] getCommands() {
                return new String[0];
            }

            @Override
            protected JsResponse execute(WebView webView, JsBridge jsBridge, JsRequest request) throws JsBridgeException {
                JSONObject jsonObject = request.getParams();
                JsResponse response = null;
                if (jsonObject == null) {
                    SdkLogger.log("addJsPayByWX jsonObject=null");
                } else {
                    // optInt returns 0 for a missing key, so a payload without errno counts as
                    // success, and one without type falls to case 0 and simply closes.
                    int errno = jsonObject.optInt("errno");
                    String errmsg = jsonObject.optString("errmsg");
                    LogUtil.d("errno:" + errno + ", " + errmsg);
                    if (errno == 0) {
                        int type = jsonObject.optInt("type");
                        // Types 1 and 2 both send cancelType 2. Type 1 sends an empty reason, and
                        // any other type does nothing but is still answered.
                        switch (type) {
                            case 0:
                                onBackPressed();
                                break;

                            case 1:
                                cancelOrder(2, "");
                                break;
                            case 2: {
                                // 拼接原因和补充说明
                                String reason = jsonObject.optString("reason");
                                String extra = jsonObject.optString("extra");
                                StringBuilder sb = new StringBuilder();
                                if (!StringUtil.isEmpty(reason)) {
                                    sb.append(reason);
                                    if (!(StringUtil.isEmpty(extra.trim()))) {
                                        sb.append("|").append(extra);
                                    }
                                } else {
                                    sb.append(extra.trim());
                                }
                                // 取消订单
                                cancelOrder(2, sb.toString());
                                break;
                            }
                            default:
                        }
                    } else {
                        handleCancelError(errno, errmsg);
                    }
                    // A response is returned for every non-null payload, including the error
                    // branch handled above.
                    response = new JsResponse(request.getId());
                }

                return response;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back closes the activity directly instead of calling the superclass. finishWithResult
        // also relies on this to finish after setting its result.
        finish();
    }

    /**
     * 取消订单
     */
    private void cancelOrder(int cancelType, String reason) {
        // When no cached order matches the intent's oid, no request is sent, no dialog is shown,
        // and the page stays open.
        Order order = getCurrentOrder();

        if (order != null) {
            // The dialog is dismissed in the listener once the reply arrives, or in onDestroy if
            // the activity goes away first.
            LoadingDialog.showLoading(this);
            ResponseListener<CarCancelTrip> responseListener = new ResponseListener<CarCancelTrip>() {

                @Override
                public void onFinish(CarCancelTrip result) {
                    onCancelTripResult(result);
                }

                public void onCancelTripResult(CarCancelTrip ctrip) {
                    LoadingDialog.dismissLoading();
                    handleCancelTrip(ctrip);
                }
            };
            TripRequests.cancelTrip(order.oid, cancelType, reason, responseListener);
        }
    }

    private Order getCurrentOrder() {
        // The oid comes from the intent that started this activity and is used as the key into
        // OrderTrackingManager's cache.
        String oid = getIntent().getStringExtra("oid");
        Order order = OrderTrackingManager.getInstance().getCachedOrder(oid);
        return order;
    }


    /**
     * 处理取消行程后的界面跳转
     */
    public void handleCancelTrip(final CarCancelTrip ctrip) {
        // Error code 1035 is handled before ErrorHandler sees the reply. The server message is
        // shown if there is one, then the page finishes with errno 1035 and an empty
        // CarCancelTrip. When ErrorHandler.handleResponse returns false, nothing more happens here
        // and the page stays open.
        final int errorCode = ctrip.getErrorCode();
        final String errorMsg = ctrip.getErrorMsg();

        if (errorCode == 1035) {
            if (!StringUtil.isEmpty(errorMsg)) {
                ToastHelper.showShort(App.getInstance(), errorMsg);
            }

            finishWithResult(null, errorCode);

        } else if (ErrorHandler.handleResponse(this, ctrip)) {
            // The reason page opens only when cancelType is 0 or payType is 2. In every other
            // success case the shared flag is set true to mark that it was not opened.
            if (ctrip.cancelType == 0 || ctrip.payType == 2) {
                // 打开原因页
                String url = AppConfigManager.getInstance().getCancelTripReasonUrl();
                openReasonPage(context, url);
                ArrivalTerminalReasonWebActivity.cancelReasonPending = false;
            } else {
                ArrivalTerminalReasonWebActivity.cancelReasonPending = true;
            }
            // Whichever branch ran, the page finishes 500 ms later with the server's CarCancelTrip
            // and errno 0.
            ThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishWithResult(ctrip, 0);
                }
            }, 500);
        }
    }

    /**
     * 带上取消结果和错误码结束页面
     */
    private void finishWithResult(CarCancelTrip ctrip, int errno) {
        // Tracking state is reset on every path that returns a result, before the result is built.
        OrderTrackingManager.getInstance().reset();

        if (ctrip == null) {
            // Error paths pass null, so the caller still receives an object whose errno field
            // holds the code.
            ctrip = new CarCancelTrip();
        }

        ctrip.errno = errno;

        Bundle bundle = new Bundle();
        bundle.putSerializable("cancel_trip_content", ctrip);

        Intent data = new Intent();
        data.putExtra("cancel_trip_data_bundle", bundle);

        // RESULT_OK is set even for errors (errno 1035 or 1044), so the caller has to read errno
        // from the bundle to tell success from failure.
        setResult(RESULT_OK, data);
        onBackPressed();
    }

    private void handleCancelError(int errno, String errmsg) {
        // Only 1044 and 1035 return a result to the caller. Other errors show the page's message
        // and finish without calling setResult, so the caller gets RESULT_CANCELED.
        if (errno == 1044 || errno == 1035) {
            finishWithResult(null, errno);
        } else {
            ToastHelper.showShort(this, errmsg);
            finish();
        }
    }

    /**
     * 打开原因页，该页注册了orderCancel命令
     */
    private void openReasonPage(Context context, String url) {
        WebViewModel webViewModel = new WebViewModel();


        // getUrlDisplayPart returns "" when there is no cached order or no configured URL, and in
        // that case no page is opened.
        webViewModel.url = getUrlDisplayPart(url);

        if (!StringUtil.isEmpty(webViewModel.url)) {
            Intent intent = new Intent(context, ArrivalTerminalReasonWebActivity.class);
            webViewModel.isPostBaseParams = false;
            webViewModel.isSupportCache = false;
            // The model goes under the "__web_view_model" extra with base-parameter posting and
            // caching both turned off.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("__web_view_model", webViewModel);
            context.startActivity(intent);
        }
    }

    /**
     * 对url进行处理，追加oid等参数
     */
    private String getUrlDisplayPart(String url) {
        Order mOrder = getCurrentOrder();
        // 追加参数
        if (mOrder != null && !StringUtil.isEmpty(url)) {
            StringBuffer sb = new StringBuffer();
            // 取消行程原因页面携带参数：oid、otype、token
            sb.append(url);
            // Decides the separator before the new parameters. For example, "p" becomes "p?oid=…",
            // and "p?a=1" becomes "p?a=1&oid=…". Text already ending in "?" or "&" gets no extra
            // separator.
            if (!url.contains("?")) {
                sb.append("?");
            }
            if (url.contains("?") && !url.endsWith("?") && !url.endsWith("&")) {
                sb.append("&");
            }
            // The oid and token are URL-encoded as UTF-8, while otype is appended as it is.
            sb.append("oid=").append(appendCommonParams(mOrder.oid));
            sb.append("&otype=").append(mOrder.otype);
            sb.append("&token=").append(appendCommonParams(LoginFacade.getToken()));
            return sb.toString();
        }

        return "";
    }

    @Nullable
    private String appendCommonParams(String value) {
        // Returns null if encoding throws UnsupportedEncodingException. The caller would then
        // append the text "null".
        String result = null;
        try {
            result = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a loading dialog that is still showing when the activity is destroyed before
        // the cancel reply arrives.
        LoadingDialog.dismissLoading();
    }
}
