package com.melnodex.module.account;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The coupon page: links stay in the view; the spinner goes once the page is loaded or failed. */
final class MyCouponWebViewClient extends WebViewClient {
	private final MyCouponActivity activity;

	MyCouponWebViewClient(MyCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		onPageFinished(view, failingUrl);
	}
}
