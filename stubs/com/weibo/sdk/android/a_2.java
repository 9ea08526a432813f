/* Stand-in for the old Weibo Android SDK (obfuscated names as the v1 line calls them); no Weibo service is reachable here. */
package com.weibo.sdk.android;

/** Access token (token, expires-in seconds). */
public class a_2 {
    private final String token;
    private final String expiresIn;

    public a_2(String token, String expiresIn) {
        this.token = token;
        this.expiresIn = expiresIn;
    }

    public String getToken() {
        return token;
    }

    public String getExpiresIn() {
        return expiresIn;
    }
}
