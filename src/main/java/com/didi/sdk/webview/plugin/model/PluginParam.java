package com.didi.sdk.webview.plugin.model;

import android.app.Activity;
import android.webkit.WebView;

/** What a plugin gets on creation: its screen and web view. */
public class PluginParam {
    public Activity activity;
    public WebView webView;

    public PluginParam() {
    }

    public PluginParam(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }
}
