/*
 * Plugs into a WebView as its chrome client and leaves every JavaScript dialog hook (alert,
 * confirm, prompt, before-unload) and the script timeout hook to WebChromeClient's own handling.
 * Each override only returns the base result, and the class is final, so no subclass can change
 * that.
 */
package com.melnodex.module.webkit.browser;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView JS 对话框处理（交由默认实现）
 */
public final class JsDialogChromeClient extends WebChromeClient {
    @Override
    public final boolean onJsAlert(final WebView view, final String url,
            final String message, final JsResult jsresult) {
        // Returning the base result lets the WebView show or settle the dialog itself. Returning
        // true here without confirming or cancelling jsresult would leave the page's script
        // blocked.
        return super.onJsAlert(view, url, message, jsresult);
    }

    @Override
    public final boolean onJsBeforeUnload(final WebView view, final String url,
            final String message, final JsResult jsresult) {
        return super.onJsBeforeUnload(view, url, message, jsresult);
    }

    @Override
    public final boolean onJsConfirm(final WebView view, final String url,
            final String message, final JsResult jsresult) {
        return super.onJsConfirm(view, url, message, jsresult);
    }

    @Override
    public final boolean onJsPrompt(final WebView view, final String url,
            final String message, final String defaultValue, final JsPromptResult jsresult) {
        return super.onJsPrompt(view, url, message, defaultValue, jsresult);
    }

    @Override
    public final boolean onJsTimeout() {
        return super.onJsTimeout();
    }
}
