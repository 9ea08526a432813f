package com.didi.sdk.webview_v5;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.sdk.jsbridge_v5.UrlInterceptor;
import com.didi.sdk.jsbridge_v5.UrlInterceptorChain;

/**
 * A WebViewClient whose URL interceptors, in the order added, may handle a navigation instead
 * of the web view.
 */
public class BaseWebViewClient extends WebViewClient {
    private final UrlInterceptorChain interceptors = new UrlInterceptorChain();

    public void addUrlInterceptor(UrlInterceptor interceptor) {
        interceptors.addInterceptor(interceptor);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return interceptors.shouldOverrideUrlLoading(view, url);
    }
}
