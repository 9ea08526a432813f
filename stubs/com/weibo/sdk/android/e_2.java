/* Stand-in for the old Weibo Android SDK (obfuscated names as the v1 line calls them); no Weibo service is reachable here. */
package com.weibo.sdk.android;

import android.content.Context;

/** Weibo entry: a(key, redirect) gets the instance; a(ctx, listener) authorizes, which is refused here. */
public class e_2 {
    private final String appKey;
    private final String redirectUrl;

    private e_2(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static e_2 a(String appKey, String redirectUrl) {
        return new e_2(appKey, redirectUrl);
    }

    public void a(Context context, WeiboAuthListener listener) {
        listener.onCancel();
    }
}
