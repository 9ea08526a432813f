/* Stand-in for the old Weibo Android SDK (obfuscated names as the v1 line calls them); no Weibo service is reachable here. */
package com.weibo.sdk.android;

/** Access token (token, expires-in seconds). */
public class a_2 {
    public a_2(String token, String expiresIn) {
    }
}
