/*
 * Starts an Alipay app payment from server-supplied order parameters and reports the outcome
 * through a PayCallback. pay2 first checks that the package is installed. It then runs the SDK's
 * PayTask on a new thread and hands the raw result string to ThreadHelper.runOnUiThread, where
 * handlePayResult maps its status code to success or failure.
 */
package com.melnodex.passenger.bussiness.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.ThreadHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.pay.AlipayResult;
import com.melnodex.passenger.bussiness.pay.CarPayParams;
import com.melnodex.passenger.bussiness.pay.PayCallback;

public class AlipayPayment {
    private Activity activity;

    public AlipayPayment(Activity activity) {
        this.activity = activity;
    }

    /**
     * 判断支付宝是否安装
     */
    public static boolean isAlipayInstalled() {
        // Stays false when the application instance is missing or when the package lookup throws,
        // for example when the package is absent; only a non-null PackageInfo makes it true.
        boolean result = false;
        if (App.getInstance() != null) {
            try {
                PackageManager e = App.getInstance().getPackageManager();
                PackageInfo packageInfo = e.getPackageInfo("com.eg.android.AlipayGphone", 0);
                if (packageInfo != null) {
                    result = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 标准的支付宝app支付
     */
    public void pay2(CarPayParams cpp, PayCallback callback) {
        // When the app is absent only a toast is shown, and the callback is never invoked, so a
        // caller must not wait on it in that case.
        if (isAlipayInstalled()) {
            payWithAlipaySdk(cpp, callback);
        } else {
            ToastHelper.showInfo(App.getInstance(), activity.getString(R.string.alipay_not_installed));
        }
    }

    /**
     * 启动支付宝app支付
     */
    private void payWithAlipaySdk(final CarPayParams cpp, final PayCallback callback) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // Runs on the new thread, so the SDK call does not occupy the caller's thread;
                // handlePayResult, and therefore the callback, is reached only through the
                // runOnUiThread post below.
                PayTask alipay = new PayTask(activity);
                final String result = alipay.pay(cpp.payString, true);
                ThreadHelper.runOnUiThread(new Runnable() {
                    public void run() {
                        handlePayResult(result, callback);
                    }
                });
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void handlePayResult(String resultStr, PayCallback callback) {
        AlipayResult payResult = new AlipayResult(resultStr);
        String resultStatus = payResult.resultStatus;

        // resultStatus 为9000或8000时按支付成功回调
        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
            callback.onSuccess();
        } else {
            // Status 6001 is passed on as its own error code, and every other non-success status
            // becomes -111; both carry the raw result string for the caller to inspect.
            if (TextUtils.equals(resultStatus, "6001")) {
                callback.onFailure(6001, resultStr);
            } else {
                callback.onFailure(-111, resultStr);
            }

        }
    }

    private void openPayUrl(Activity activity, CarPayParams cpp, PayCallback callback) {
        // Does nothing for an empty payString or a null activity field; otherwise payString is
        // parsed as a URI and started as an intent with no explicit action, using the activity
        // argument rather than the field.
        if (!StringUtil.isEmpty(cpp.payString) && this.activity != null) {
            Uri uri = Uri.parse(cpp.payString);
            Intent intent = new Intent();
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }
}
