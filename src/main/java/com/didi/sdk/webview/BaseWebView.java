/*
 * Sets up a WebView with JavaScript, DOM storage and databases on and file access off. It installs
 * a chrome client built on its own JsBridge, and a fresh BaseWebViewClient. URL interceptors are
 * recorded and pushed into the current web view client and every one set later. The file chooser
 * listener goes to the default chrome client and the current one, and is passed to any chrome
 * client set later.
 */
package com.didi.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.FileChooserListener;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.UrlInterceptor;
import com.didi.sdk.webview_v5.BaseWebViewClient;
import com.didi.sdk.webview_v5.SimpleWebChromeClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's WebView: JavaScript and DOM storage on, its own {@link JsBridge} (reached through
 * prompt() by the chrome client), URL interceptors on its web view client, a file chooser
 * listener for file inputs.
 */
public class BaseWebView extends WebView {
    private final JsBridge jsBridge = new JsBridge();
    private final SimpleWebChromeClient simpleChromeClient;
    private BaseWebViewClient webViewClient;
    private SimpleWebChromeClient chromeClient;
    private FileChooserListener fileChooserListener;
    /**
     * Every interceptor added, in order, replayed into each new web view client so a replacement
     * keeps them; adding one twice keeps both copies.
     */
    private final List<UrlInterceptor> pendingInterceptors = new ArrayList<UrlInterceptor>();

    public BaseWebView(Context context) {
        this(context, null);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(false);
        simpleChromeClient = new SimpleWebChromeClient(jsBridge);
        chromeClient = simpleChromeClient;
        setWebChromeClient(simpleChromeClient);
        // Routed through setBaseWebViewClient so later interceptors reach it; the list is still
        // empty at this point.
        setBaseWebViewClient(new BaseWebViewClient());
    }

    public JsBridge getJsBridge() {
        return jsBridge;
    }

    public void setCacheMode(int mode) {
        getSettings().setCacheMode(mode);
    }

    public void setBaseWebViewClient(BaseWebViewClient client) {
        webViewClient = client;
        // The replay runs before the client is installed, so its interceptor set is complete
        // before it handles a page.
        for (UrlInterceptor i : pendingInterceptors) {
            client.addUrlInterceptor(i);
        }
        setWebViewClient(client);
    }

    /** Adds to the current web view client, and to any set later. */
    public void addUrlInterceptor(UrlInterceptor interceptor) {
        pendingInterceptors.add(interceptor);
        if (webViewClient != null) {
            webViewClient.addUrlInterceptor(interceptor);
        }
    }

    public void setBaseWebChromeClient(SimpleWebChromeClient client) {
        chromeClient = client;
        // Hands over the listener stored so far, which is null if none has been set yet.
        client.setFileChooserListener(fileChooserListener);
        setWebChromeClient(client);
    }

    /** The default chrome client (native alert/confirm dialogs, bridge prompts). */
    public SimpleWebChromeClient getSimpleWebChromeClient() {
        return simpleChromeClient;
    }

    public void setFileChooserListener(FileChooserListener listener) {
        fileChooserListener = listener;
        // The default client is updated too, so switching back to it keeps the listener.
        simpleChromeClient.setFileChooserListener(listener);
        if (chromeClient != null) {
            chromeClient.setFileChooserListener(listener);
        }
    }
}
