/*
 * Prepares a WebView for in-app pages: it takes focus and enables JavaScript, file access and zoom
 * without on-screen zoom buttons. It then attaches the touch, page-event and dialog clients, and
 * page events are reported to the given handler.
 */
package com.melnodex.module.webkit.browser;

import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Applies the WebView settings and attaches the page and dialog clients.
 */
public final class WebViewSetup {
	@SuppressWarnings("deprecation")
	public static void configure(final WebView inAppWebView, final Handler handler){
		inAppWebView.requestFocus();
		// Zero asks the WebView for its default scale.
		inAppWebView.setInitialScale(0);
		inAppWebView.setFocusableInTouchMode(true);
		
		final WebSettings webSettings = inAppWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setBlockNetworkImage(false);
		webSettings.setBuiltInZoomControls(false);

		webSettings.setSupportZoom(true);
		// The later call wins, so the wide viewport ends up enabled.
		webSettings.setUseWideViewPort(false);
		webSettings.setUseWideViewPort(true);
		
		// The listener returns false, so touches still reach the WebView's own handling.
		inAppWebView.setOnTouchListener(new NoOpTouchListener());
		inAppWebView.setWebViewClient(new PageEventWebViewClient(handler));
		inAppWebView.setWebChromeClient(new JsDialogChromeClient());
	}
}
