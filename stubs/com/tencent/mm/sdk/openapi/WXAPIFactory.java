// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi). No WeChat here:
// "installed" means the package com.tencent.mm is known to the package manager; a sent request is only
// recorded and WeChat never answers it (nothing is paid). The answer a payment gets reaches the app the
// way WeChat's would (the app's own result entry), which only a test's call does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static volatile BaseReq lastRequest;

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                lastRequest = req;
                return true;
            }
        };
    }

    /** The last request handed to WeChat, or null. */
    public static BaseReq lastRequest() {
        return lastRequest;
    }
}
