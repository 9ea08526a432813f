/* Stand-in for the old Weibo Android SDK (obfuscated names as the v1 line calls them); no Weibo service is reachable here. */
package com.weibo.sdk.android.a;

import com.weibo.sdk.android.net.g_2;

/** Status API: a(text, picture, lat, lon, listener) uploads a post; without the service it fails. */
public class a_2 {
    public a_2(com.weibo.sdk.android.a_2 token) {
    }

    public void a(String text, String picturePath, String lat, String lon, g_2 listener) {
        listener.a();
    }
}
