/*
 * Sends WeChat payment and web-view requests through two lazily created, static IWXAPI handles:
 * wxApi is registered with the app id taken from the payment params, and wxCarApi with the fixed
 * car app id. startPayment copies the signed fields from the params map into a PayReq, sends it,
 * then sets the flag that isRunning reports. verifyPassword and isOpenWebviewSupported accept the
 * client only if it is installed, supports the API and has an installed version at or above a
 * minimum, compared segment by segment by compareVersion. Because the handles are static and only
 * created while null, the app id that first creates one stays registered for the rest of the
 * process.
 */
package com.didi.sdk.payment.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.didi.sdk.payment.PaymentException;
import com.didi.sdk.payment.PaymentSession;
import com.didi.sdk.payment.R;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信支付实现类
 */
public class WeixinPayImpl implements PaymentSession {

    /**
     * Package looked up by getWxVersion to read the installed client's versionName.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Minimum client version for payment, checked in verifyPassword.
     */
    private static final String PAY_MIN_VERSION = "5.0";

    private static final String WEBVIEW_MIN_VERSION = "6.2"; //使用OpenWebview所需微信最低版本号

    /**
     * 微信支付
     */
    public static IWXAPI wxApi;
    /**
     * 微信打车
     */
    public static IWXAPI wxCarApi;

    /**
     * App id used to register wxCarApi in isOpenWebviewSupported and openWebview.
     */
    private final String WEIXIN_CAR_APP_ID = "YOUR_WEIXIN_CAR_APP_ID";

    /**
     * Set true by startPayment once a request has been sent, and returned by isRunning.
     */
    private boolean mHasResult = false;

    private void initPayApi(Context context, String appId) {
        // The handle is created and then registered under the same app id before any request is
        // sent.
        wxApi = WXAPIFactory.createWXAPI(context, appId);
        wxApi.registerApp(appId);
    }

    private void initCarApi(Context context, String appId) {
        wxCarApi = WXAPIFactory.createWXAPI(context, appId);
        wxCarApi.registerApp(appId);
    }

    @Override
    public void startPayment(Activity a, HashMap<String, Object> params) {
        // Created only on first use; String.valueOf turns a missing "appid" entry into the text
        // "null" instead of throwing.
        if (wxApi == null) {
            initPayApi(a, String.valueOf(params.get("appid")));
        }

        PayReq req;
        try {

            req = new PayReq();
            // Every field goes through String.valueOf, so an absent key yields the string "null"
            // in the request rather than an exception.
            req.appId = String.valueOf(params.get("appid"));
            req.partnerId = String.valueOf(params.get("partnerid"));
            req.prepayId = String.valueOf(params.get("prepayid"));
            req.nonceStr = String.valueOf(params.get("noncestr"));
            req.timeStamp = String.valueOf(params.get("timestamp"));
            req.packageValue = String.valueOf(params.get("package"));
            req.sign = String.valueOf(params.get("sign"));
            wxApi.sendReq(req);
            // Reached only if sendReq returned normally; an exception skips it and leaves the flag
            // unchanged.
            setAutoFinish(true);
        } catch (Exception e) {
            // Any failure while building or sending is shown to the user as a short toast.
            Toast.makeText(a, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isRunning() {
        return mHasResult;
    }

    @Override
    public void setAutoFinish(boolean autoFinish) {
        mHasResult = autoFinish;
    }

    @Override
    public boolean verifyPassword(Activity a, String password) throws PaymentException {
        // If no handle exists yet, the passed string is used as the app id to create it.
        if (wxApi == null) {
            initPayApi(a, password);
        }
        // 校验没装或不支持。
        if (!wxApi.isWXAppInstalled()) {//手机没有安装 微信客户端
            throw new PaymentException(a.getString(R.string.one_payment_error_wx_unsupport));
        } else if (!wxApi.isWXAppSupportAPI() || compareVersion(getWxVersion(a), PAY_MIN_VERSION) < 0) {
            throw new PaymentException(a.getString(R.string.one_payment_error_wx_unsupport));
        }
        return true;
    }

    /**
     * 判断微信是否可以使用微信的OpenWebview接口
     *
     * @return 若微信版本及微信本身均支持OpenWebview，返回true；否则，返回false
     */
    public boolean isOpenWebviewSupported(Context context) {
        if (wxCarApi == null) {
            initCarApi(context, WEIXIN_CAR_APP_ID);
        }

        // All three checks must pass; for example version "6.1.3" against "6.2" gives 6 = 6, then
        // 1 < 2, so -1 and the result is false.
        return wxCarApi.isWXAppInstalled() && wxCarApi.isWXAppSupportAPI() && compareVersion(getWxVersion(context), WEBVIEW_MIN_VERSION) >= 0;
    }

    public void openWebview(Context context, String url) {
        if (wxCarApi == null) {
            initCarApi(context, WEIXIN_CAR_APP_ID);
        }
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = url;
        wxCarApi.sendReq(req);
    }

    /**
     * 获取微信版本，未安装时返回"0"
     */
    private String getWxVersion(Context context) {
        // "0" is kept when the context is null or the package is missing, and it compares below
        // any minimum.
        String ver = "0";
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, PackageManager.GET_SERVICES);
                if (packageInfo != null) {
                    ver = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return ver;
    }

    /**
     * 按数字逐段比较版本号
     */
    public static int compareVersion(String v1, String v2) {
        // Splits on literal dots, since split takes a regex and a bare dot would match every
        // character.
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // Runs to the longer array and treats missing segments as 0, so "6.2" equals "6.2.0".
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = versionPart(a, i);
            int y = versionPart(b, i);
            if (x != y) {
                // Only the sign is returned, -1 or 1, not the difference of the segments.
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads the leading digits of one segment and stops at the first non-digit, so "6a" gives 6,
     * "beta" gives 0 and an index past the end gives 0.
     */
    private static int versionPart(String[] parts, int i) {
        int n = 0;
        if (i < parts.length) {
            for (char c : parts[i].toCharArray()) {
                if (c < '0' || c > '9') {
                    break;
                }
                n = n * 10 + (c - '0');
            }
        }
        return n;
    }

}
