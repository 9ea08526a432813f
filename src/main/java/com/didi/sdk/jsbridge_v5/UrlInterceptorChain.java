/*
 * Combines several UrlInterceptor instances into one, asking them in the order they were added and
 * stopping at the first that claims the URL.
 */
package com.didi.sdk.jsbridge_v5;

import android.webkit.WebView;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 一个UrlInterceptor的集合 当有URL要求被拦截时 会按顺序执行UrlInterceptor直到其中一个拦截了它(返回true)
 * 如果UrlInterceptor的拦截逻辑存在前包含后 那么可以通过改变add的顺序来调整
 */
public class UrlInterceptorChain implements UrlInterceptor {

    /**
     * The LinkedHashSet keeps the add order for the loop and drops an interceptor added twice, so
     * adding it again does not move it.
     */
    private Set<UrlInterceptor> interceptors = new LinkedHashSet<UrlInterceptor>();

    /** 增加一个UrlInterceptor */
    public void addInterceptor(UrlInterceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
    }

    /** 移除一个UrlInterceptor */
    public boolean removeInterceptor(UrlInterceptor interceptor) {
        return interceptors.remove(interceptor);
    }

    /** 移除所有UrlInterceptor */
    public void clearInterceptors() {
        interceptors.clear();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        for (UrlInterceptor interceptor : interceptors) {
            if (interceptor.shouldOverrideUrlLoading(webView ,url)) {
                return true;
            }
        }
        // This is also reached when there are no interceptors, so an empty chain never intercepts.
        return false;
    }
}
