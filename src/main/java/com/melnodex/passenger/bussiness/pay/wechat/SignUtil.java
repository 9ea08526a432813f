/*
 * Builds a WeChat pay request from server order fields and hands it to the WeChat SDK. pay first
 * runs checkWechatState, which synchronously calls exactly one WechatPayCallback method. A missing
 * or outdated app leads to a toast; onReady fills a PayReq, keeps the server signature or
 * recomputes one with buildSign, and sends it. buildSign joins name-value pairs into a query
 * string and hashes it with sha1 into lowercase hex.
 */
package com.melnodex.passenger.bussiness.pay.wechat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.didi.sdk.payment.wxapi.WeixinPayImpl;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.ThreadHelper;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.YCarConstants;
import com.melnodex.passenger.bussiness.pay.CarPayParams;
import com.melnodex.passenger.lib.utils.BasicNameValuePair;
import com.melnodex.passenger.lib.utils.NameValuePair;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.List;

public class SignUtil {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private Context context;

    private IWXAPI wxApi;

    public SignUtil(Context context) {
        // The API handle is bound to the app id from YCarConstants and reused for every check and
        // send on this instance.
        wxApi = WXAPIFactory.createWXAPI(context, YCarConstants.wxAppId);
        this.context = context;
    }

    public interface WechatPayCallback {
        void onNotInstalled();

        void onVersionTooLow();

        void onReady();
    }

    private void checkWechatState(WechatPayCallback callback) {
        // step1 检查微信是否安装
        if (!wxApi.isWXAppInstalled()) {
            callback.onNotInstalled();
            return;
        }
        // step2 检查微信版本是否支持
        if (!wxApi.isWXAppSupportAPI()) {
            // The installed version name is compared with 5.0 only when the SDK reports no API
            // support. A negative result blocks payment, while an equal or newer version still
            // falls through to onReady.
            int version = WeixinPayImpl.compareVersion(getAppVersion(context, WECHAT_PACKAGE), "5.0");
            if (version < 0) {
                callback.onVersionTooLow();
                return;
            }
        }
        callback.onReady();
    }

    public void pay(final CarPayParams params) {
        checkWechatState(new WechatPayCallback() {
            @Override
            public void onNotInstalled() {
                // Toasts go through ThreadHelper.runOnUiThread because these callbacks run on
                // whatever thread called pay.
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showInfo(App.getInstance(), App.getInstance().getString(R.string.ycar_wechat_not_installed));
                    }
                });
            }

            @Override
            public void onVersionTooLow() {
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastHelper.showInfo(App.getInstance(), App.getInstance().getString(R.string.ycar_wechat_version_low));
                    }
                });
            }

            @Override
            public void onReady() {
                PayReq req = new PayReq();
                req.appId = params.appId;
                req.partnerId = params.partnerId;
                req.prepayId = params.prepayId;
                req.nonceStr = params.nonceStr;
                req.timeStamp = params.timeStamp;
                req.packageValue = params.packageValue;
                req.sign = params.sign;

                // wxPayVersion为7时直接使用下发的签名，否则在本地计算签名
                if ("7".equalsIgnoreCase(params.wxPayVersion)) {
                    req.sign = params.sign;
                } else {
                    // The pairs are added in ascending key order and buildSign does not sort, so
                    // this is exactly the order that gets hashed; appkey is part of the signature
                    // input but is never set on the request.
                    List<NameValuePair> signParams = new LinkedList<>();
                    signParams.add(new BasicNameValuePair("appid", req.appId));
                    signParams.add(new BasicNameValuePair("appkey", params.appkey));
                    signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
                    signParams.add(new BasicNameValuePair("package", req.packageValue));
                    signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
                    signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
                    signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
                    req.sign = buildSign(signParams);
                }

                // Sent on the calling thread, after the request carries its final signature.
                wxApi.sendReq(req);
            }
        });
    }

    public static String buildSign(List<NameValuePair> signParams) {
        // Expects at least one pair: the loop joins all but the last as name=value&, and the last
        // is appended without a separator, so [(a,1),(b,2)] becomes a=1&b=2 before hashing. An
        // empty list fails when get is called with index 0.
        StringBuilder tempSign = new StringBuilder();
        int i;
        for (i = 0; i < signParams.size() - 1; i++) {
            tempSign.append(signParams.get(i).getName());
            tempSign.append('=');
            tempSign.append(signParams.get(i).getValue());
            tempSign.append('&');
        }
        tempSign.append(signParams.get(i).getName());
        tempSign.append('=');
        tempSign.append(signParams.get(i).getValue());

        String appSign = sha1(tempSign.toString());
        return appSign;
    }

    public static String sha1(String sourceStr) {
        String str = null;
        // Returns null for a null or empty string, and also when the digest throws, because the
        // exception is swallowed and str stays null.
        if (sourceStr != null && sourceStr.length() != 0) {
            char hexChar[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
            try {
                MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
                // getBytes uses the platform default charset, so non-ASCII values hash according
                // to that encoding.
                mdTemp.update(sourceStr.getBytes());

                byte[] md = mdTemp.digest();
                int j = md.length;
                char[] buf = new char[j * 2];
                int k = 0;
                for (int i = 0; i < j; i++) {
                    byte byteTmp = md[i];
                    // Each byte becomes two hex characters, high nibble first. For byte 0xA3 (int
                    // -93 after sign extension), >>> 4 then & 0xf gives 0xA and the low mask gives
                    // 0x3, producing "a3"; a 20-byte SHA-1 digest yields 40 characters.
                    buf[k++] = hexChar[byteTmp >>> 4 & 0xf];
                    buf[k++] = hexChar[byteTmp & 0xf];
                }
                str = new String(buf);
            } catch (Exception e) {
            }
        }
        return str;
    }

    private String getAppVersion(Context context, String packageName) {
        // Returns the installed package's versionName, or null when the package is not found.
        String version = null;
        PackageManager pManager = context.getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = pManager.getPackageInfo(packageName, 0);
            if (pInfo != null) {
                version = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
}
