/*
 * Checks whether WeChat is installed and new enough, opens a signing URL inside WeChat, and opens
 * URLs in the system browser. getWxStatus reads the installed WeChat version from PackageManager
 * and compares it against 6.2 with WeixinPayImpl.compareVersion. openInWeChat registers the app id
 * on the IWXAPI given to the constructor and then sends a web-view request.
 */
package com.didi.sdk.pay.sign.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.didi.sdk.pay.PayConfig;
import com.didi.sdk.pay.sign.model.SignResult;
import com.didi.sdk.payment.wxapi.WeixinPayImpl;
import com.didi.sdk.util.StringUtil;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.List;

public class WxPayHelper {
    private static final String WECHAT_PACKAGE_NAME = "com.tencent.mm"; // 微信包名

    public static final int RESULT_WECHAT_MISSING = -1; // 未安装微信
    public static final int RESULT_VERSION_LOW = -2; // 微信版本过低
    public static final int RESULT_UNKNOWN = 0; // 未知错误
    public static final int RESULT_OK = 1; // 微信可以调起


    public static String AGREEMENT_URL = "http://static.example/webapp/pages/weixin-pay-agreement.html"; // 服务协议URL

    public static String ALIPAY_RULE_URL="http://img.example/static/tms/alipay-rule.html"; //服务规则URL


    Context context;
    IWXAPI wxApi;

    public WxPayHelper(Context context, IWXAPI wxApi) {
        this.context = context;
        this.wxApi = wxApi;
    }

    /**
     * 获取微信状态。
     * @return 未安装返回 {@link #RESULT_WECHAT_MISSING}
     *           版本过低返回 {@link #RESULT_VERSION_LOW}
     *           其他返回返回 {@link #RESULT_OK}
     */
    public int getWxStatus() {
        // Every branch below overwrites this, so RESULT_UNKNOWN is never returned.
        int ret = RESULT_UNKNOWN;
        if (wxApi.isWXAppInstalled()) {
            String versionName = getAppVersionName(context, WECHAT_PACKAGE_NAME);
            // An empty or null version, for example from a failed lookup, counts as RESULT_OK
            // rather than too low.
            if(StringUtil.isEmpty(versionName)) {
                ret = RESULT_OK;
            } else if(WeixinPayImpl.compareVersion(versionName, "6.2") < 0) {
                ret = RESULT_VERSION_LOW;
            } else {
                ret = RESULT_OK;
            }
        } else {
            ret = RESULT_WECHAT_MISSING;
        }
        return ret;
    }

    /**
     * Returns null when the package is not found (the exception is caught and printed) or when the
     * package info is null.
     */
    private String getAppVersionName(Context context, String packageName) {
        String versionName = null;
        PackageManager pkgMgr = context.getPackageManager();
        try {
            PackageInfo pkg = pkgMgr.getPackageInfo(packageName,
                    PackageManager.GET_SERVICES);
            if (null != pkg) {
                versionName = pkg.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 调起微信端签约。
     * @param result
     */
    public void openInWeChat(SignResult result) {
        // The app id is registered on the API before the request is sent.
        wxApi.registerApp(PayConfig.WX_APP_ID);
        OpenWebview.Req req = new OpenWebview.Req();
        req.url = result.signUrl;
        wxApi.sendReq(req);
    }

    /**
     * 使用系统浏览器打开某个URL。
     * @param url
     */
    public static void openUrlInBrowser(Context context, String url) {
        // If the stock Android browser activity is among the handlers, the intent is pinned to
        // that activity. Otherwise it stays implicit and the system picks a handler.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);

        if (activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                ResolveInfo info = activities.get(i);
                if ("com.android.browser".equals(info.activityInfo.packageName) &&
                        "com.android.browser.BrowserActivity".equals(info.activityInfo.name)) {
                    intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
                    break;
                }
            }
        }

        context.startActivity(intent);
    }
}
