/*
 * Runs one sign request for a pay type and turns its outcome into UI. requestSign shows a loading
 * dialog, checks the network, calls SignService.bindSign, and on errorCode 0 stores the result and
 * hands it to handleResult, which opens WeChat through WxPayHelper or the Alipay app through a
 * VIEW intent. Other error codes and transport failures end in info, relaunch or retry dialogs.
 * The retry and bind dialogs start over through startSign(payType). SignActionListener hears
 * confirm or dismiss choices from the install dialogs, and SignFinishCallback fires after a launch
 * or a retry tap. The retry and Alipay dialogs share the commonDialog field, so the one created
 * last is the one its buttons dismiss.
 */
package com.didi.sdk.pay.sign.flow;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.didi.sdk.log.LogUtil;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.pay.PayConfig;
import com.didi.sdk.pay.payverify.R;
import com.didi.sdk.pay.sign.api.SignService;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.pay.sign.util.PayDialogs;
import com.didi.sdk.pay.sign.util.WxPayHelper;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.view.dialog.AlertDialogFragment;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class SignDispatcher {

    /**
     * Package name that handleResult checks with isAppInstalled before sending the Alipay intent.
     */
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private Activity activity;
    private SignActionListener listener;
    /**
     * Set only when a response comes back with errorCode 0, and set before handleResult runs, so
     * getSignResult is null until then and after any other outcome.
     */
    protected SignResult signResult;
    private SignService requester;
    private WxPayHelper payHelper;
    private DialogHelper commonDialog;
    /**
     * Assigned from builder.create(); the bind dialog's button listeners read this field rather
     * than their dialog argument.
     */
    private AlertDialogFragment alertDialog = null;
    /**
     * Step used by startSign(payType), and therefore by every restart from the retry and bind
     * dialogs.
     */
    protected static final int DEFAULT_STEP = 1;
    private SignFinishCallback finishCallback;

    public SignDispatcher(Activity ctx) {
        this.activity = ctx;
        initServices();
    }

    public SignDispatcher(Activity ctx, SignActionListener listener) {
        this.activity = ctx;
        initServices();
        this.setListener(listener);
    }

    /**
     * Each dispatcher registers its own WeChat API handle under PayConfig.APP_ID and wraps it in
     * the WxPayHelper used by launchWechatPay.
     */
    private void initServices() {
        requester = new SignService(activity);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, PayConfig.APP_ID);
        api.registerApp(PayConfig.APP_ID);
        payHelper = new WxPayHelper(activity, api);
    }

    /**
     * Sends errno 0 and DEFAULT_STEP, whatever errno and step the first request used.
     */
    public void startSign(final int payType) {
        requestSign(payType, 0, DEFAULT_STEP);
    }

    public void startSign(final int payType, int errno, int step) {
        requestSign(payType, errno, step);
    }

    private void requestSign(final int payType, int errno, int step) {
        // Shown before the network check. The no-network branch and both RPC callbacks dismiss it.
        DialogHelper.showLoading(activity, activity.getResources().getString(R.string.wxSign_jumping), false, null);
        if (!NetworkUtil.isConnected(activity)) {
            DialogHelper.dismissLoading();
            ToastHelper.showError(activity, activity.getString(R.string.sign_network_error));
        } else {
            // Every path through both callbacks dismisses the loading dialog before showing
            // anything else.
            requester.bindSign(step, payType, errno, null, new RpcCallback<SignResult>() {

                @Override
                public void onSuccess(Object tag, SignResult result) {
                    super.onSuccess(tag, result);
                    DialogHelper.dismissLoading();
                    // Routing by errorCode: 0 proceeds to the pay-type launch. 10006 shows an info
                    // dialog with the server message. 101 shows the message and relaunches. 10608
                    // may show the already-bound dialog. Any other code, for example 500, falls to
                    // the retry dialog.
                    switch (result.errorCode) {
                        case 0:
                            // Stored before handleResult, so a finish callback fired from there
                            // can already read getSignResult.
                            signResult = result;
                            Log.i("jsmith",
                                    "pollingFrequency = " + result.pollingFrequency + ", pollingTimes"
                                            + result.pollingTimes);
                            handleResult(payType, result);
                            break;
                        case 10006:
                            PayDialogs.showIconDialog(activity, CommonDialog.IconType.INFO, null,
                                    result.errorMessage, false);
                            break;
                        case 101:
                            PayDialogs.showMessageThenRelaunch(activity, result.errorMessage);
                            break;
                        case 10608:
                            // With a non-empty signUrl this case shows nothing and the response is
                            // otherwise dropped.
                            if (TextUtils.isEmpty(result.signUrl)) {
                                PayDialogs.showIconDialog(activity, CommonDialog.IconType.RIGHT, null,
                                        activity.getResources().getString(R.string.wxagent_binded), false);
                            }

                            break;
                        default:
                            showRetryDialog(null, activity.getResources().getString(R.string.wxagent_binded_fail),
                                    payType);
                            break;
                    } // end switch

                }

                // Transport failures get the same retry dialog as unlisted error codes.
                @Override
                public void onFailure(Object tag, Throwable t) {
                    super.onFailure(tag, t);
                    DialogHelper.dismissLoading();
                    showRetryDialog(null, activity.getResources().getString(R.string.wxagent_binded_fail), payType);
                }
            });
        }

    }

    /**
     * Only 133 and 134 act here. For example signBankcard sends 136, and a response with errorCode
     * 0 reaches the default branch, so no UI appears and finishCallback is not called.
     */
    private void handleResult(int payType, SignResult result) {
        switch (payType) {
            case 133: // WeChat
                // onFinish runs whatever launchWechatPay did, including when it only showed the
                // uninstalled or low-version dialog.
                launchWechatPay(result);
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
                break;
            case 134: // Alipay
                if (!SystemUtil.isAppInstalled(activity, ALIPAY_PACKAGE)) { // alipay is not installed
                    // The finish callback is not called on this path; the install dialog reports
                    // through SignActionListener instead.
                    showAlipayNotInstalled(payType, result.androidDownloadUrl);
                } else {
                    try {
                        // Any exception from parsing signUrlNew or starting the activity is
                        // logged, and the finish callback is then skipped.
                        Uri uri = Uri.parse(result.signUrlNew);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(it); // to bind alipay
                        if (finishCallback != null) {
                            finishCallback.onFinish();
                        }
                    } catch (Exception e) {
                        LogUtil.error(e.toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null result, or a WeChat status other than -1, -2 or 1, does nothing. For -1 and -2 the
     * listener is told of a dismissal for 133 before the matching dialog is shown.
     */
    private void launchWechatPay(SignResult result) {
        if (result != null) {
            int wxStatus = payHelper.getWxStatus();
            switch (wxStatus) {
                case -1:
                    if (listener != null) {
                        listener.onDismissed(133);
                    }
                    PayDialogs.showWeChatUninstalledDialog(activity);
                    return;
                case -2:
                    if (listener != null) {
                        listener.onDismissed(133);
                    }
                    PayDialogs.showWeChatLowVersionDialog(activity);
                    return;
                case 1:
                    payHelper.openInWeChat(result);
                    return;
            }
        }
    }

    /**
     * The message is split on '&' into content parts, so "a&b" shows two parts; an empty or null
     * message is passed through unsplit. Confirm dismisses the dialog, shows a loading dialog and
     * restarts with startSign(payType). Cancel only dismisses and does not notify the listener.
     */
    public void showRetryDialog(String title, String message, final int payType) {
        commonDialog = new DialogHelper(activity);
        if (!StringUtil.isEmpty(message)) {
            commonDialog.setContent(title, message.split("&"));
        } else {
            commonDialog.setContent(title, message);
        }
        commonDialog.setButtonType(CommonDialog.ButtonType.TWO);
        commonDialog.setPositiveText(activity.getResources().getString(R.string.wxagent_binded_fail_retry));
        commonDialog.setNegativeText(activity.getResources().getString(R.string.pay_close_txt));
        commonDialog.setClickListener(new DialogHelper.DialogClickListener() {
            @Override
            public void onConfirm() {
                super.onConfirm();
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                DialogHelper.showLoading(activity,
                        activity.getResources().getString(R.string.driver_info_loading_txt),
                        false, null);
                startSign(payType);
                // onFinish fires as soon as the new request is sent, before its response arrives.
                if (finishCallback != null) {
                    finishCallback.onFinish();
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.show();
    }

    /**
     * Only the text before the first '&' is shown, so "x&y" displays "x". The dialog cannot be
     * cancelled, so one of its two buttons must close it; the positive button restarts the request
     * like the retry dialog.
     */
    public void showBindDialog(String title, String message, final int payType, boolean rentcar) {
        String firstMessage = null;
        if (message != null) {
            firstMessage = message.split("&")[0];
        } else {
            firstMessage = message;
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder(activity);
        builder.setCancelable(false).setTitle(title).setMessage(
                firstMessage).setNegativeButton(
                activity.getResources().getString(R.string.pay_close_txt),
                new AlertDialogFragment.ButtonListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                    }
                }).setPositiveButton(
                activity.getResources().getString(R.string.wxagent_pay_bind_tips_confirm),
                new AlertDialogFragment.ButtonListener() {
                    @Override
                    public void onClick(AlertDialogFragment dialog, View which) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        DialogHelper.showLoading(activity,
                                activity.getResources().getString(R.string.driver_info_loading_txt),
                                false, null);
                        startSign(payType);
                        if (finishCallback != null) {
                            finishCallback.onFinish();
                        }
                    }
                });
        alertDialog = builder.create();
        // The cast requires a FragmentActivity; a ClassCastException, or any failure from show, is
        // caught and printed, and no dialog appears.
        try {
            alertDialog.show(((FragmentActivity) activity).getSupportFragmentManager(),
                    null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm reports onConfirmed(payType) and opens the URL in a browser; cancel reports
     * onDismissed(payType). Both dismiss the dialog first.
     */
    private void showAlipayNotInstalled(final int payType, final String url) {
        // Overwrites any retry dialog still held in commonDialog.
        commonDialog = new DialogHelper(activity);
        commonDialog.setContent(null,
                activity.getString(R.string.the_one_dialog_alipay_not_install_content));
        commonDialog.setButtonType(CommonDialog.ButtonType.TWO);
        commonDialog.setPositiveText(activity
                .getString(R.string.dialog_submit_button_go_download_page));
        commonDialog
                .setNegativeText(activity.getResources().getString(R.string.cancel));
        commonDialog.setClickListener(new DialogHelper.DialogClickListener() {

            @Override
            public void onConfirm() {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                if (listener != null) {
                    listener.onConfirmed(payType);
                }
                // The URL is the response's androidDownloadUrl, passed in by handleResult.
                WxPayHelper.openUrlInBrowser(activity, url);
            }

            @Override
            public void onCancel() {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                if (listener != null) {
                    listener.onDismissed(payType);
                }

            }
        });
        commonDialog.show();
    }

    /**
     * May be null; every use of the listener checks for null first.
     */
    public void setListener(final SignActionListener listener) {
        this.listener = listener;
    }

    public SignResult getSignResult() {
        return signResult;
    }

    public void setFinishCallback(SignFinishCallback callback) {
        this.finishCallback = callback;
    }

    /**
     * onConfirmed comes only from the Alipay download confirm. onDismissed comes from the download
     * cancel and from the WeChat uninstalled or low-version paths.
     */
    public interface SignActionListener {
        void onConfirmed(int payType);

        void onDismissed(int payType);
    }

    public interface SignFinishCallback {
        void onFinish();
    }
}
