package com.melnodex.module.ui.container.page;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnodex.entity.ResourceEntity;

/** Keeps the advertisement's links inside the waiting page's web view; a failed load hides it. */
final class AdWebViewClient2 extends WebViewClient {
	private final Page_Waiting_Order page;
	private final ResourceEntity resource;

	AdWebViewClient2(Page_Waiting_Order page, ResourceEntity resource) {
		this.page = page;
		this.resource = resource;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		page.adWebView.setVisibility(android.view.View.GONE);
	}
}
