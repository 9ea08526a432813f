/*
 * Stores the Weibo sign-in result, then starts ShareActivity with the container's subtitle as the
 * message; errors show as a toast, and cancelling does nothing.
 */
package com.melnodex.module.ui.container;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.melnodex.share.ShareActivity;
import com.melnodex.utils.DialogUtils;
import com.weibo.sdk.android.WeiboAuthListener;

/** Weibo sign-in for sharing: the token is kept in the "auto" preferences, then the share screen opens. */
final class WeiboAuthHandler implements WeiboAuthListener {
	private final MelnodexMainContainer container;

	WeiboAuthHandler(MelnodexMainContainer container) {
		this.container = container;
	}

	@Override
	public void onComplete(Bundle values) {
		// Mode 0 keeps the preferences private to the app.
		SharedPreferences.Editor editor = container.getSharedPreferences("auto", 0).edit();
		editor.putString("token", values.getString("access_token"));
		editor.putString("expires_in", values.getString("expires_in"));
		// commit writes synchronously, so the token is saved before the share screen starts.
		editor.commit();
		Intent intent = new Intent(container, ShareActivity.class);
		intent.putExtra("msg", container.subtitle);
		container.startActivity(intent);
	}

	@Override
	public void onError(String message) {
		// String.valueOf shows a null message as "null" instead of failing.
		DialogUtils.showToast(String.valueOf(message));
	}

	@Override
	public void onCancel() {
	}
}
