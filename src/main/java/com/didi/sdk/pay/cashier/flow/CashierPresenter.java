/*
 * Drives the cashier dialog's channel flow against the pay API. loadPayMethods fetches the channel
 * list for the view. startSign and startUnsign ask the server to bind a channel, then hand the
 * returned URL to the view or to WeChat. onActivityResult pulls a credential out of an activity
 * result and sends it for identity verification. Every request shows loading on the shared
 * PayAssistView and dismisses it in its callback, and an errno of 101 in any reply closes the
 * dialog and opens login. Verification outcomes reach the AssistCallback only if
 * setPayResultListener ran before the reply arrives; otherwise only toasts and view changes
 * happen.
 */
package com.didi.sdk.pay.cashier.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.pay.PayConfig;
import com.didi.sdk.pay.wallet.api.PayApiClient;
import com.didi.sdk.pay.dialog.AlipayDialogs;
import com.didi.sdk.pay.cashier.model.BindChannelResponse;
import com.didi.sdk.pay.cashier.model.ChannelListResponse;
import com.didi.sdk.pay.cashier.model.VerifyIdentityResponse;
import com.didi.sdk.pay.view.PayAssistDialog;
import com.didi.sdk.pay.view.PayAssistView;
import com.didi.sdk.pay.payverify.R;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * Cashier模块逻辑处理类
 */
public class CashierPresenter implements PayChannel {

    /**
     * 参数常量
     */
    public static final int TYPE_OPEN_ID = 127;
    /**
     * TYPE_OPEN_ID and TYPE_AUTH_CODE serve both as the source codes onActivityResult switches on
     * and as the channel ids sent to bindChannel and verifyIdentity; getFirstChannelCode and
     * getSecondChannelCode return them.
     */
    public static final int TYPE_AUTH_CODE = 128;
    /**
     * Used as the op type for the open-id case; its value 1 equals PayApiClient.OP_TYPE_OPEN_ID,
     * so verifyIdentity files the value under the open_id key.
     */
    public static final int OPEN_ID_SOURCE = 1;
    public static final int DEFAULT_SOURCE = 0;

    //返回数据中的Key值
    public static final String EXTRA_INTENT = "intent";
    /**
     * Query parameter names read from the Uri of the nested intent stored under EXTRA_INTENT.
     */
    public static final String EXTRA_OPEN_ID = "openid";
    public static final String EXTRA_AUTH_CODE = "authCode";

    /**
     * The one view every request and callback updates for loading, reset and closing.
     */
    private PayAssistView view;
    /**
     * Null until setPayResultListener runs; every use is null-checked, so a missing listener only
     * skips notifications.
     */
    private PayAssistDialog.AssistCallback callback;

    public CashierPresenter(PayAssistView view) {
        this.view = view;
    }

    @Override
    public void loadPayMethods(final Activity activity, int source) {
        if (activity == null) {
            return;
        }
        view.showLoading(activity.getString(R.string.cashier_loading_text));
        // Stores the application context, which getInstance reads when it builds the client for
        // the first time.
        PayApiClient.init(activity);
        PayApiClient.getInstance().queryChannels(new RpcCallback<ChannelListResponse>() {
            @Override
            public void onSuccess(Object request, ChannelListResponse response) {
                super.onSuccess(request, response);

                view.dismissLoading();
                // errno 101 closes the dialog and opens login, errno 0 shows the channels, and any
                // other errno or a null reply gets the network-failure toast.
                if (response != null && response.errno == 101) {
                    view.closeDialog();
                    LoginFacade.go2LoginActivity(activity, activity.getPackageName(), null);
                } else if (response != null && response.errno == 0) {
                    List<Integer> channels = response.channelList;
                    // A successful reply with a null or empty channel list gets the same failure
                    // toast, so showWayList never receives an empty list.
                    if (channels == null || channels.size() == 0) {
                        ToastHelper.showShortInfo(activity, R.string.pay_net_work_fail);
                    } else {
                        view.showWayList(channels, response.defaultChannel);
                    }
                } else {
                    ToastHelper.showShortInfo(activity, R.string.pay_net_work_fail);
                }

            }

            @Override
            public void onFailure(Object request, Throwable error) {
                super.onFailure(request, error);
                // A transport failure only dismisses loading and toasts; the view is not reset
                // here, unlike in the sign flows.
                view.dismissLoading();
                ToastHelper.showShortInfo(activity, R.string.pay_net_work_fail);
            }
        });
    }

    @Override
    public void confirmPay(FragmentActivity activity, int source) {

    }

    @Override
    public void onActivityResult(final Context context, Intent data, final int source) {
        if (context == null) {
            return;
        }
        String value = "";
        int opType = -1;
        switch (source) {
            case TYPE_OPEN_ID:
                Intent intent = data.getParcelableExtra(EXTRA_INTENT);
                Uri uri = intent.getData();
                if (uri != null) {
                    value = uri.getQueryParameter(EXTRA_OPEN_ID);
                    opType = OPEN_ID_SOURCE;
                } else {
                    return;
                }
                break;
            case TYPE_AUTH_CODE:
                intent = data.getParcelableExtra(EXTRA_INTENT);
                uri = intent.getData();
                if (uri != null) {
                    value = uri.getQueryParameter(EXTRA_AUTH_CODE);
                    opType = PayApiClient.OP_TYPE_AUTH_CODE;
                } else {
                    return;
                }
                break;
            default:
                break;
        }


        view.showLoading(context.getString(R.string.cashier_query));
        PayApiClient.init(context);
        // A final copy so the anonymous callback can hand the credential to onWayChosen.
        final String finalValue = value;
        // source doubles as the channel id, and 100 is passed as the product line.
        PayApiClient.getInstance().verifyIdentity(source, 100, opType, value, new RpcCallback<VerifyIdentityResponse>() {
            @Override
            public void onSuccess(Object request, VerifyIdentityResponse response) {
                super.onSuccess(request, response);
                view.dismissLoading();
                if (response != null && response.errno == 101) {
                    view.closeDialog();
                    LoginFacade.go2LoginActivity(context, context.getPackageName(), null);
                } else if (response != null && response.errno == 0) {
                    // Within errno 0, result 1 is a pass and result 0 a rejection; any other
                    // result only dismisses loading, leaving the view and the callback untouched.
                    if (response.result == 1) {
                        if (callback != null) {
                            // onWayChosen runs before onSuccess, so the chosen channel and credential
                            // are already passed on when onSuccess is called.
                            if (callback instanceof PayAssistDialog.WayCallback) {
                                ((PayAssistDialog.WayCallback) callback).onWayChosen(source, finalValue);
                            }
                            ToastHelper.showShortCompleted(context, context.getString(R.string.cashier_verify_success));
                            callback.onSuccess();
                        }
                        // On a pass the dialog closes and the event is tracked even when no
                        // callback is set.
                        view.closeDialog();
                        OmegaSDK.trackEvent("tone_p_x_openpay_suc_ck");
                    } else if (response.result == 0) {
                        ToastHelper.showShortError(context, context.getString(R.string.cashier_verify_fail));
                        // On rejection the view is reset before the callback hears onFail.
                        view.reset();
                        if (callback != null) {
                            callback.onFail();
                        }
                    }
                } else {
                    // A null reply, or an errno other than 0 or 101, is handled the same as a
                    // rejection.
                    ToastHelper.showShortError(context, context.getString(R.string.cashier_verify_fail));
                    view.reset();
                    if (callback != null) {
                        callback.onFail();
                    }
                }

            }

            // A transport failure calls onNetError, not onFail as a rejected verification does.
            @Override
            public void onFailure(Object request, Throwable error) {
                super.onFailure(request, error);
                view.dismissLoading();
                view.reset();
                ToastHelper.showShortInfo(context, R.string.network_error);
                if (callback != null) {
                    callback.onNetError();
                }
            }
        });

    }

    @Override
    public void submitPayment(Activity activity, int givenChoicePayType, int amount, int source) {

    }

    @Override
    public int getSecondChannelCode() {
        return TYPE_AUTH_CODE;
    }

    @Override
    public int getFirstChannelCode() {
        return TYPE_OPEN_ID;
    }

    @Override
    public void startSign(final Activity activity, int source) {
        if (activity == null) {
            return;
        }
        view.showLoading(activity.getString(R.string.cashier_jump_text));
        PayApiClient.getInstance().bindChannel(TYPE_AUTH_CODE, new RpcCallback<BindChannelResponse>() {
            @Override
            public void onSuccess(Object request, BindChannelResponse response) {
                super.onSuccess(request, response);
                view.dismissLoading();
                if (response != null && response.errno == 101) {
                    view.closeDialog();
                    LoginFacade.go2LoginActivity(activity, activity.getPackageName(), null);
                } else if (response != null && response.errno == 0) {
                    // On success the view is not reset; only loading is dismissed before the URL
                    // is opened.
                    view.openAlipayUrl(response.url);
                } else {
                    view.dismissLoading();
                    view.reset();
                    ToastHelper.showShortInfo(activity, R.string.pay_net_work_fail);
                }
            }

            @Override
            public void onFailure(Object request, Throwable throwable) {
                super.onFailure(request, throwable);
                view.dismissLoading();
                view.reset();
                ToastHelper.showShortInfo(activity, R.string.pay_net_work_fail);
            }
        });
    }

    @Override
    public void startUnsign(final Activity activity, int source) {
        if (activity == null) {
            return;
        }
        view.showLoading(activity.getString(R.string.cashier_jump_text));
        PayApiClient.getInstance().bindChannel(TYPE_OPEN_ID, new RpcCallback<BindChannelResponse>() {
            @Override
            public void onSuccess(Object request, BindChannelResponse response) {
                super.onSuccess(request, response);
                view.dismissLoading();
                if (response != null && response.errno == 101) {
                    view.closeDialog();
                    LoginFacade.go2LoginActivity(activity, activity.getPackageName(), null);
                } else if (response != null && response.errno == 0) {
                    // The WeChat API object is created and registered with the configured app id
                    // on each successful reply, before the install check.
                    IWXAPI api = WXAPIFactory.createWXAPI(activity, PayConfig.WECHAT_APP_ID);
                    api.registerApp(PayConfig.WECHAT_APP_ID);
                    if (api.isWXAppInstalled()) {
                        OpenWebview.Req req = new OpenWebview.Req();
                        req.url = response.url;
                        api.sendReq(req);
                    } else {
                        // Without WeChat installed, a confirm dialog says so and the view is
                        // reset; with it installed the view is left as is after the request is
                        // sent.
                        AlipayDialogs.showConfirmDialog(activity, activity.getString(R.string.cashier_wechat_not_installed));
                        view.reset();
                    }
                } else {
                    view.dismissLoading();
                    view.reset();
                    ToastHelper.showShortInfo(activity, R.string.pay_net_work_fail);
                }

            }

            @Override
            public void onFailure(Object request, Throwable throwable) {
                super.onFailure(request, throwable);
                view.dismissLoading();
                view.reset();
                ToastHelper.showShortInfo(activity, R.string.pay_net_work_fail);
            }
        });
    }

    @Override
    public void setPayResultListener(PayAssistDialog.AssistCallback callback) {
        this.callback = callback;
    }
}
