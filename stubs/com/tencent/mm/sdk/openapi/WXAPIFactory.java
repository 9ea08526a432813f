// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). Not WeChat: it reports
// itself installed and answers each payment (PayReq) the way WeChat returns to the
// app, through the app's own result entry (<package>.wxapi.WXPayEntryActivity, extras
// "_wxapi_baseresp_errcode"/"_wxapi_baseresp_errstr"), always as cancelled by the user (errCode -2).
// Nothing is paid; only a test's own call to answerNextPayAsPaid() makes the next payment answer 0.
// A page opened in WeChat (OpenWebview: a bind or sign page) is left the same way, cancelled, with the page's
// address as the intent's data and no openid (nothing bound). Other requests are never answered.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static final int ERR_USER_CANCEL = -2;

    private static volatile boolean nextPaid;

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof PayReq) {
                    boolean paid = nextPaid;
                    nextPaid = false;
                    context.startActivity(answer(context, paid));
                } else if (req instanceof OpenWebview.Req) {
                    context.startActivity(answer(context, false).setData(Uri.parse(((OpenWebview.Req) req).url)));
                }
                return true;
            }
        };
    }

    /** WeChat's return to the app's result entry: paid (errCode 0) or cancelled by the user. */
    private static Intent answer(Context context, boolean paid) {
        return new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("_wxapi_baseresp_errcode", paid ? 0 : ERR_USER_CANCEL)
                .putExtra("_wxapi_baseresp_errstr", paid ? "" : "cancelled");
    }

    /** For tests only: the next payment answers paid (errCode 0). */
    public static void answerNextPayAsPaid() {
        nextPaid = true;
    }
}
