/*
 * Reports page-load progress to a Handler given at construction by sending empty messages with
 * fixed codes: 0 when a page starts, 1 when it finishes and 3 on a load error. The handler's owner
 * decides what each code means. The handler must be non-null, since every callback uses it without
 * a check.
 */
package com.melnodex.module.webkit.browser;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnodex.utils.Logger;

/**
 * 加载网页 网页事件
 */
public class PageEventWebViewClient extends WebViewClient {
    private static final String TAG = PageEventWebViewClient.class
            .getSimpleName();
    private Handler handler;

    public PageEventWebViewClient(final Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        handler.sendEmptyMessage(1);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(final WebView view, final String url,
            final Bitmap favicon) {
        Logger.log(TAG, "onPageStarted------->" + url);
        handler.sendEmptyMessage(0);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode,
            final String description, final String failingUrl) {
        // The base error handling is not called, so code 3 is the only effect of an error.
        handler.sendEmptyMessage(3);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view,
            final String url) {
        // Every link is loaded in this same WebView and true is returned, so navigation never
        // hands off to another app.
        view.loadUrl(url);
        return true;
    }

}
