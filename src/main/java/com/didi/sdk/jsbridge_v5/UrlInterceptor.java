package com.didi.sdk.jsbridge_v5;

import android.webkit.WebView;

/**
 * Decides whether a URL the page navigates to is handled by the app instead of loaded (true =
 * handled). Implementations override one of the three names callers use; the web view client asks
 * {@link #shouldOverrideUrlLoading(WebView, String)}, which leads to the others.
 */
public interface UrlInterceptor {
    default boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return shouldOverrideUrl(webView, url);
    }

    default boolean shouldOverrideUrl(WebView webView, String url) {
        return shouldIntercept(webView, url);
    }

    default boolean shouldIntercept(WebView webView, String url) {
        return false;
    }
}
