package com.melnodex.passenger.ui.container.usercenter.share;

import android.content.Context;

import com.tencent.mm.sdk.openapi.e_2;
import com.tencent.mm.sdk.openapi.n;

/**
 * The share in progress, read by the WeChat result screen: shareScene 0 friends, 1 moments;
 * shareType what is shared (0 an activity, 2 a waiting trip, 3 a trip in service, 4 an order).
 */
public final class ShareState {
    public static int shareScene;
    public static int shareType;

    private ShareState() {
    }

    /** Hands the page to WeChat. */
    public static boolean share(Context context, String title, String content, String url, int scene) {
        e_2 api = n.a(context, "YOUR_WECHAT_APP_ID");
        String[] request = {title, content, url, String.valueOf(scene)};
        return api.a((Object) request);
    }
}
