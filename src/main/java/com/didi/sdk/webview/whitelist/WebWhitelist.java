/*
 * Singleton that decides whether a URL is whitelisted by passing the URL and context straight to
 * the UrlWhitelist singleton.
 */
package com.didi.sdk.webview.whitelist;

import android.content.Context;

/** Same role as {@link UrlWhitelist}. */
public class WebWhitelist {
    private static final WebWhitelist INSTANCE = new WebWhitelist();

    public static WebWhitelist getInstance() {
        return INSTANCE;
    }

    public boolean isInWhitelist(String url, Context context) {
        return UrlWhitelist.getInstance().isWhitelisted(url, context);
    }
}
