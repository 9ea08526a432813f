package com.melnodex.module.account;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The coupon page: links stay in the view; the spinner goes once the page is loaded or failed.
 * A coupon picked on the page (a link carrying ciid and param1..param4: its type, 1 = VIP, the
 * destination city, the start and the destination) is kept for the "use" button.
 */
final class MyCouponWebViewClient extends WebViewClient {
	private final MyCouponActivity activity;

	MyCouponWebViewClient(MyCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		if (uri.getQueryParameter("ciid") != null) {
			activity.url = uri.getQueryParameter("ciid");
			activity.param1 = uri.getQueryParameter("param1");
			activity.param2 = uri.getQueryParameter("param2");
			activity.param3 = uri.getQueryParameter("param3");
			activity.param4 = uri.getQueryParameter("param4");
		}
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.loaded = true;
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
