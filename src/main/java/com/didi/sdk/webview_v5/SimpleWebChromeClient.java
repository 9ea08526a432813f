/*
 * Routes a web page's JavaScript dialogs and file inputs to native code. A prompt() goes first to
 * the JsBridge, which may answer it; if the bridge does not take it, the default WebChromeClient
 * handling runs, as it also does for alert() and confirm() when no dialog can be shown. Alert and
 * confirm show a non-cancelable native dialog only while the view's context is an Activity that is
 * not finishing. File picks from both the older openFileChooser hook and onShowFileChooser go
 * through the one FileChooserListener, whose single Uri is wrapped into the array the newer
 * callback needs.
 */
package com.didi.sdk.webview_v5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.FileChooserListener;
import com.didi.sdk.jsbridge_v5.JsBridge;

/**
 * The chrome client of the app's web views: prompt() calls carry the JS bridge commands (handed
 * to the {@link JsBridge}); alert() and confirm() show native dialogs; a page's file input asks the
 * {@link FileChooserListener}.
 */
public class SimpleWebChromeClient extends WebChromeClient {
    /**
     * May be null; then every prompt goes to the default handling.
     */
    private final JsBridge jsBridge;
    /**
     * Optional and settable at any time; while null, the older hook answers with no file and the
     * newer one declines the request.
     */
    private FileChooserListener fileChooserListener;

    public SimpleWebChromeClient(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    public void setFileChooserListener(FileChooserListener listener) {
        this.fileChooserListener = listener;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // The bridge returns true when it took the message as a command; returning true here tells
        // WebView the prompt is handled.
        if (jsBridge != null && jsBridge.handlePrompt(view, url, message, defaultValue, result)) {
            return true;
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // When showDialog returns false, the default handling runs instead.
        return showDialog(view, message, result, false) || super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        return showDialog(view, message, result, true) || super.onJsConfirm(view, url, message, result);
    }

    /** Shows alert()'s (OK) or confirm()'s (OK, Cancel) dialog; false when no live activity can show it. */
    private static boolean showDialog(WebView view, String message, final JsResult result, boolean withCancel) {
        // A dialog needs an Activity window, so a non-activity context or a finishing activity
        // makes the caller fall back to the default.
        if (!(view.getContext() instanceof Activity) || ((Activity) view.getContext()).isFinishing()) {
            return false;
        }
        // Not cancelable, so the dialog only closes through a button, and each button confirms or
        // cancels result.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
        }
        builder.show();
        return true;
    }

    /** File input of pages on Android 4.1-4.4. */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        if (fileChooserListener != null) {
            fileChooserListener.openFileChooser(callback);
        } else {
            // With no listener the page is still answered: null means no file was chosen.
            callback.onReceiveValue(null);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (fileChooserListener == null) {
            // False tells WebView this client did not take the file request.
            return false;
        }
        fileChooserListener.openFileChooser(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                // A null pick becomes a null array; one Uri u becomes the one-element array {u}.
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        });
        return true;
    }
}
