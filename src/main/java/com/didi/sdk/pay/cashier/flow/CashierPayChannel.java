/*
 * Runs a top-up through WeChat or Alipay and then polls the server until the result is known.
 * loadPayMethods fetches the channels to show. submitPayment creates the recharge, saves its
 * token, poll limits, channel and activity in fields, and hands off to the WeChat or Alipay
 * client. When that client reports back, queryPayResult asks the server for the outcome, and
 * pollHandler re-runs it from the saved fields until a final status or the query limit is reached;
 * confirmPay and the pending dialog restart the same loop. Error code 101 from any request closes
 * the dialog and opens login instead.
 */
package com.didi.sdk.pay.cashier.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.LoadingDialog;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.pay.PayManager;
import com.didi.sdk.pay.cashier.model.CardRechargeResponse;
import com.didi.sdk.pay.cashier.model.PayChannelModel;
import com.didi.sdk.pay.cashier.model.PayQueryResponse;
import com.didi.sdk.pay.cashier.model.WxPayInfo;
import com.didi.sdk.pay.wallet.api.PayApiClient;
import com.didi.sdk.pay.view.PayAssistDialog;
import com.didi.sdk.pay.view.PayAssistView;
import com.didi.sdk.pay.payverify.R;
import com.didi.sdk.util.AlipayResultHelper;
import com.didi.sdk.util.ResourceHelper;
import com.didi.sdk.util.ThreadHelper;
import com.didi.sdk.util.ToastHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 收银台支付流程封装
 *
 */
public class CashierPayChannel implements PayChannel {

    /**
     * Package name that isAlipayInstalled looks up through PackageManager before the Alipay client
     * is started.
     */
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private PayAssistView payView;

    /**
     * Channel of the current recharge, set by submitPayment and sent with each result query; it
     * stays 0 until a recharge succeeds.
     */
    private int channelCode = 0;

    /**
     * Poll limit and delay in seconds, both taken from the recharge response. queryPayResult
     * compares queryCount against this field, and pollHandler waits queryIntervalSec * 1000 ms
     * between queries, so a value of 2 gives 2000 ms.
     */
    private int maxQueryCount;
    private int queryIntervalSec;
    private String payToken;
    /**
     * Number of replies already counted for the current token; it is reset to 0 before each new
     * polling run and sent to the server with every query.
     */
    private int queryCount = 0;

    /**
     * Activity of the last successful recharge. pollHandler, confirmPay and the pending dialog all
     * query through it, and while it is null queryPayResult returns at once.
     */
    private Activity activity;

    /**
     * Told of success when a query returns status 1. It may be null: the dialog then still closes
     * on an early success, but stays open when success arrives on the last allowed query.
     */
    private PayAssistDialog.AssistCallback resultListener;

    public CashierPayChannel(PayAssistView payView) {
        this.payView = payView;
    }

    /**
     * Shows a loader and asks the server for recharge channels for the given version; on reply it
     * hides the loader before acting on errorCode.
     */
    @Override
    public void loadPayMethods(final Activity activity, int version) {
        if (activity == null) {
            return;
        }
        payView.showLoading("加载中...");
        PayApiClient.init(activity);
        PayApiClient.getInstance().queryRechargeChannels(version, new RpcCallback() {
            @Override
            public void onSuccess(Object tag, Object response) {
                onPayMethodsLoaded(tag, (PayChannelModel) response);
            }

            public void onPayMethodsLoaded(Object tag, final PayChannelModel response) {
                super.onSuccess(tag, response);
                payView.dismissLoading();
                // 101 closes the dialog and sends the user to login. 0 with a non-empty list shows
                // the channels. 0 with an empty or null list, any other code, or a null response
                // only shows a toast, and the messages differ.
                if (response != null && response.errorCode == 101) {
                    payView.closeDialog();
                    LoginFacade.go2LoginActivity((Context) activity, activity.getPackageName(), (Bundle) null);
                } else if (response != null && response.errorCode == 0) {
                    List<PayChannelModel.Channel> channels = response.channels;
                    if (channels == null || channels.size() == 0) {
                        ToastHelper.showToast(activity, R.string.pay_net_work_fail);
                    } else {
                        payView.showChannels(channels);
                    }
                } else {
                    ToastHelper.showToast(activity, R.string.net_work_fail);
                }
            }

            // Transport failures hide the loader and show the same toast as an empty channel list.
            @Override
            public void onFailure(Object tag, Throwable error) {
                super.onFailure(tag, error);
                payView.dismissLoading();
                ToastHelper.showToast(activity, R.string.pay_net_work_fail);
            }
        });
    }

    @Override
    public void setPayResultListener(PayAssistDialog.AssistCallback callback) {
        this.resultListener = callback;
    }

    /**
     * Creates a recharge order for the amount and channel. The shared fields are overwritten and a
     * payment client is launched only after errorCode 0, so a failed call leaves the previous
     * token and limits in place.
     */
    @Override
    public void submitPayment(final Activity activity, int bizType, final int channelCode, int amount) {
        if (activity == null) {
            return;
        }
        payView.showLoading(activity.getString(R.string.cashier_loading_text));
        PayApiClient.init(activity);
        PayApiClient.getInstance().rechargeByCard(bizType,
                amount, channelCode, new RpcCallback() {
                    @Override
                    public void onSuccess(Object tag, Object response) {
                        onRechargeResult(tag, (CardRechargeResponse) response);
                    }

                    public void onRechargeResult(Object tag, final CardRechargeResponse response) {
                        super.onSuccess(tag, response);
                        payView.dismissLoading();
                        if (response != null && response.errorCode == 101) {
                            payView.closeDialog();
                            LoginFacade.go2LoginActivity((Context) activity, activity.getPackageName(), (Bundle) null);
                        } else if (response != null && response.errorCode == 0) {
                            // Saved so that pollHandler, confirmPay and the pending dialog can
                            // re-run the query later without this response object.
                            CashierPayChannel.this.activity = activity;
                            payToken = response.payToken;
                            maxQueryCount = response.maxQueryCount;
                            queryIntervalSec = response.queryIntervalSec;
                            CashierPayChannel.this.channelCode = channelCode;
                            // 127 goes to WeChat and 128 to Alipay; any other code stores the
                            // fields and hides the loader but launches nothing.
                            if (channelCode == getFirstChannelCode()) {
                                payWithWechat(activity, response);
                            } else if (channelCode == getSecondChannelCode()) {
                                payWithAlipay(activity, response);
                            }
                        } else {
                            // Any errorCode besides 0 and 101, or a null response, shows a fixed
                            // toast and resets the view; network failures reset the view with no
                            // toast.
                            Toast.makeText(activity, "充值发生错误", Toast.LENGTH_SHORT).show();
                            payView.reset();
                        }
                    }

                    @Override
                    public void onFailure(Object tag, Throwable error) {
                        super.onFailure(tag, error);
                        payView.reset();
                    }
                });
    }

    /**
     * Registers a PayManager callback under the WeChat appId before sending the PayReq, so
     * WeChat's answer is caught. Whether WeChat reports success or failure, the final outcome
     * comes from the server query, not from the callback.
     */
    private void payWithWechat(Activity activity, final CardRechargeResponse response) {
        if (activity == null) {
            return;
        }
        // Cleared in both WeChat callbacks before the result query starts, and when WeChat is
        // missing or too old.
        payView.setResumePending(true);
        final WxPayInfo payInfo = response.wxPayInfo;
        PayManager.getInstance().registerCallback(payInfo.appId, new PayManager.PayManagerCallback() {
            @Override
            public void onSuccess() {
                payView.setResumePending(false);
                // Polling restarts from 0 with this response's token; the limit actually checked
                // is the maxQueryCount field, which submitPayment set from the same response.
                queryCount = 0;
                queryPayResult(activity, response.payToken, response.maxQueryCount);
                PayManager.getInstance().unregisterCallback();
            }

            @Override
            public void onFailure(int errcode, String errStr) {
                payView.setResumePending(false);
                PayManager.getInstance().unregisterCallback();
                queryCount = 0;
                queryPayResult(activity, response.payToken, response.maxQueryCount);
            }
        });
        IWXAPI api = WXAPIFactory.createWXAPI(activity, payInfo.appId);
        api.registerApp(payInfo.appId);
        // Both fallback branches show the same one-button dialog and start no query.
        if (api.isWXAppInstalled()) {
            if (api.isWXAppSupportAPI()) {
                // Every PayReq field is copied straight from the server's wxPayInfo; the device
                // computes nothing for the request.
                PayReq req = new PayReq();
                req.appId = payInfo.appId;
                req.partnerId = payInfo.partnerId;
                req.prepayId = payInfo.prepayId;
                req.nonceStr = payInfo.nonceStr;
                req.packageValue = payInfo.packageValue;
                req.timeStamp = payInfo.timeStamp;
                req.sign = payInfo.sign;
                api.sendReq(req);
            } else {
                payView.setResumePending(false);
                PayManager.getInstance().unregisterCallback();
                showErrorDialog(activity,
                        ResourceHelper.getString(activity, R.string.chuxing_pay_uninstall_or_lowversion_tip),
                        ResourceHelper.getString(activity, R.string.confirm));
            }
        } else {
            payView.setResumePending(false);
            PayManager.getInstance().unregisterCallback();
            showErrorDialog(activity,
                    ResourceHelper.getString(activity, R.string.chuxing_pay_uninstall_or_lowversion_tip),
                    ResourceHelper.getString(activity, R.string.confirm));
        }
    }

    /**
     * Runs PayTask.pay on a new thread because it blocks until the Alipay flow returns, then posts
     * back to the UI thread to start polling. The order string is read from the alipayInfo field
     * of the response's wxPayInfo object.
     */
    private void payWithAlipay(final Activity activity, final CardRechargeResponse response) {
        if (activity == null) {
            return;
        }
        final WxPayInfo payInfo = response.wxPayInfo;
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                String result = alipay.pay(payInfo.alipayInfo, true);
                final AlipayResultHelper.Result resultObj = new AlipayResultHelper.Result(result);
                // 切换到主线程处理交易结果
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != resultObj) {
                            // Polling starts whatever the Alipay status is. resultStatus 9000
                            // leaves the view as it is, while 6001 and every other status also
                            // reset it, so the server query decides the final result.
                            queryCount = 0;
                            queryPayResult(activity, response.payToken, response.maxQueryCount);
                            if (TextUtils.equals(resultObj.resultStatus, "9000")) {
                            } else if (TextUtils.equals(resultObj.resultStatus, "6001")) {
                                payView.reset();
                            } else {
                                payView.reset();
                            }
                        }
                    }
                });
            }
        };

        // 在子线程中发起支付
        if (isAlipayInstalled(activity)) {
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else {
            // Without the Alipay app no thread starts and no query runs; the loading view shown by
            // submitPayment has already been dismissed.
            showErrorDialog(activity, activity.getString(R.string.alipay_not_installed), activity.getString(R.string.cashier_comfirm_text));
        }
    }

    /**
     * Sends one result query with the current queryCount and channelCode, then finishes, asks the
     * user to retry, or schedules the next query on pollHandler. With maxQueryCount 3 and
     * queryCount reset to 0, queries go out with counts 0, 1, 2 and 3. The reply to the fourth
     * meets the limit and ends the run, so one run makes at most maxQueryCount + 1 requests.
     */
    private void queryPayResult(final Activity activity, final String payToken, final int maxQueryCount) {
        if (activity == null) {
            return;
        }
        payView.showLoading("查询支付结果中...");
        PayApiClient.init(activity);
        PayApiClient.getInstance().queryRechargeResult(payToken, queryCount,
                channelCode, new RpcCallback() {
                    @Override
                    public void onSuccess(Object tag, Object response) {
                        onQueryResult(tag, (PayQueryResponse) response);
                    }

                    public void onQueryResult(Object tag, PayQueryResponse response) {
                        super.onSuccess(tag, response);
                        if (response != null && response.errorCode == 101) {
                            payView.dismissLoading();
                            payView.closeDialog();
                            LoginFacade.go2LoginActivity((Context) activity, activity.getPackageName(), (Bundle) null);
                        } else if (queryCount >= CashierPayChannel.this.maxQueryCount) {
                            if (response != null && response.status == 1) {
                                if (resultListener != null) {
                                    resultListener.onSuccess();
                                    payView.closeDialog();
                                }
                            } else {
                                retryQueryPayResult(activity);
                            }
                            payView.dismissLoading();
                        } else {
                            // Incremented before branching, so every reply below the limit counts
                            // toward it, whether or not another query is scheduled.
                            queryCount++;
                            if (response == null) { // 查询返回值无效
                                pollHandler.sendEmptyMessageDelayed(0, queryIntervalSec * 1000);
                            } else if (response.status == 1) { // 支付成功
                                payView.dismissLoading();
                                if (resultListener != null) {
                                    resultListener.onSuccess();
                                }
                                payView.closeDialog();
                            } else if (response.status == 2) { // 提示用户重新查询
                                retryQueryPayResult(activity);
                            } else if (response.status == 3 || response.status == 0) {
                                // Statuses 3 and 0 poll again; a status outside 0 to 3 schedules
                                // nothing and leaves the loading view shown.
                                pollHandler.sendEmptyMessageDelayed(0, queryIntervalSec * 1000);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object tag, Throwable error) {
                        super.onFailure(tag, error);
                        // Network failures follow the same count: below the limit they poll again
                        // after the interval, and at the limit they open the retry dialog.
                        if (queryCount >= CashierPayChannel.this.maxQueryCount) {
                            retryQueryPayResult(activity);
                        } else {
                            queryCount++;
                            pollHandler.sendEmptyMessageDelayed(0, queryIntervalSec * 1000);
                        }
                    }
                });
    }

    /**
     * Delayed message 0 re-runs queryPayResult from the saved fields, because the scheduling
     * callback does not pass its arguments on; other message codes are ignored.
     */
    private Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    queryPayResult(activity, payToken, maxQueryCount);
                    break;
            }
        }
    };

    /**
     * Ends the current run: hides the loader, resets the view and shows a two-button dialog whose
     * positive button starts a fresh run.
     */
    private void retryQueryPayResult(final Activity activity) {
        if (activity == null) {
            return;
        }
        payView.dismissLoading();
        payView.reset();
        showPendingDialog(activity, "暂未获得支付结果", "重新查询");
    }

    /**
     * 判断是否安装了支付宝
     */
    public boolean isAlipayInstalled(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is absent. That exception,
        // or any other, leaves packageInfo null, so the method returns false.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Signing does not apply to recharge, so both sign methods do nothing here.
     */
    @Override
    public void startSign(Activity activity, int bizType) {
    }

    @Override
    public void startUnsign(Activity activity, int bizType) {
    }

    /**
     * Re-runs the query with the activity and token saved by the last successful recharge, not
     * with the activity passed in. queryCount is not reset, so after a finished run a single query
     * already meets the limit. Before any recharge succeeds the saved activity is null, and
     * nothing happens.
     */
    @Override
    public void confirmPay(FragmentActivity activity, int bizType) {
        queryPayResult(this.activity, payToken, maxQueryCount);
    }

    /**
     * 127 is the code that submitPayment routes to WeChat.
     */
    @Override
    public int getFirstChannelCode() {
        return 127;
    }

    /**
     * 128 is the code that submitPayment routes to Alipay.
     */
    @Override
    public int getSecondChannelCode() {
        return 128;
    }

    /**
     * Results arrive through the PayManager callback and PayTask's return value, so this method
     * does nothing.
     */
    @Override
    public void onActivityResult(Context context, Intent data, int flow) {

    }

    /**
     * The positive button resets queryCount, clears resume-pending and restarts polling from the
     * saved fields. Cancel only dismisses the dialog and leaves no query running. An empty btnMsg
     * falls back to the guide_i_know string.
     */
    private void showPendingDialog(Context activity, String errorMsg, String btnMsg) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setContent(errorMsg, "您可继续等待支付结果，如支付失败但仍有扣款，扣款将会在两个工作日原路返回您的支付账户");
        dialog.setPositiveText(TextUtils.isEmpty(btnMsg) ? ResourceHelper.getString(activity, R.string.guide_i_know) : btnMsg);
        dialog.setNegativeText("取消");
        dialog.setButtonType(CommonDialog.ButtonType.TWO);
        dialog.setClickListener(new LoadingDialog.DialogClickListener() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                dialog.dismiss();
                payView.setResumePending(false);
                queryCount = 0;
                queryPayResult(CashierPayChannel.this.activity, payToken, maxQueryCount);
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * One-button notice with no title; dismissing it starts nothing else.
     */
    private void showErrorDialog(Context activity, String errorMsg, String btnMsg) {
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setContent(null, errorMsg);
        dialog.setPositiveText(TextUtils.isEmpty(btnMsg) ? ResourceHelper.getString(activity, R.string.guide_i_know) : btnMsg);
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        dialog.show();
    }
}
