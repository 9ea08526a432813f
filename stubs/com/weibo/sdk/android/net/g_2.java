/* Stand-in for the old Weibo Android SDK (obfuscated names as the v1 line calls them); no Weibo service is reachable here. */
package com.weibo.sdk.android.net;

/** Request listener: a() failure, b() success. */
public interface g_2 {
    void a();

    void b();
}
