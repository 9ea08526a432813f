/*
 * Tells the page about lifecycle changes: "pageHide" on every pause and "pageShow" on every resume
 * after the first. The web view is found each time by a depth-first search of the activity's
 * window, and events go out through the bridge given at construction. Other lifecycle calls use
 * the base class.
 */
package com.didi.sdk.webview.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsEvent;
import com.didi.sdk.webview.presenter.WebPresenter;

/**
 * Tells the page of its screen's life: the events "pageShow" (resume) and "pageHide" (pause)
 * go to the event handler the page set on the bridge.
 */
public class WebPresenterImpl extends WebPresenter {
    private final JsBridge jsBridge;
    private Activity activity;
    private boolean resumedOnce;

    public WebPresenterImpl(JsBridge jsBridge, Activity activity, Intent intent, Bundle savedState) {
        this.jsBridge = jsBridge;
        this.activity = activity;
    }

    @Override
    public void onResume() {
        // The first resume is skipped, so pageShow marks only a return to the page.
        if (resumedOnce) {
            dispatch("pageShow");
        }
        resumedOnce = true;
    }

    @Override
    public void onPause() {
        dispatch("pageHide");
    }

    @Override
    public void release() {
        // Afterwards dispatch finds no activity and sends nothing; the call is not passed on to a
        // delegate.
        activity = null;
    }

    private void dispatch(String eventName) {
        WebView webView = activity == null ? null : findWebView(activity.getWindow().getDecorView());
        if (webView != null && jsBridge != null) {
            jsBridge.dispatchEvent(webView, new JsEvent("", eventName));
        }
    }

    /**
     * Returns the first WebView in pre-order, so with several web views the earliest in the tree
     * gets the events.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
