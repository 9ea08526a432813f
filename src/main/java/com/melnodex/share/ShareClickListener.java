/*
 * Starts the share post: it locks every control and shows progress, then sends the editor text and
 * a cached image through the posting client. The client is authorized with the token saved in
 * preferences. ShareCallback reports back through the activity's handler, and that path alone
 * hides the progress and closes the screen.
 */
package com.melnodex.share;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

final class ShareClickListener implements View.OnClickListener {
    final ShareActivity activity;
    
    ShareClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The controls stay disabled afterwards, so a second post cannot start while one is
        // running.
        activity.contentEdit.setEnabled(false);
        activity.exitButton.setEnabled(false);
        activity.shareButton.setEnabled(false);
        activity.linkText.setEnabled(false);
        activity.progressBar.setVisibility(View.VISIBLE);

        // Post the text and the cached share image with the saved token
        final SharedPreferences share = activity.getSharedPreferences("auto",
                Activity.MODE_PRIVATE);
        // Both values are null if nothing was saved under these keys.
        final String accessToken = share.getString("token", null);
        final String expiresIn = share.getString("expires_in", null);
        final com.weibo.sdk.android.a_2 accessToken2 = new com.weibo.sdk.android.a_2(accessToken, expiresIn);

        final com.weibo.sdk.android.a.a_2 weibo = new com.weibo.sdk.android.a.a_2(
                accessToken2);
        // The image path is fixed: the cache directory plus "/dhfshare.jpg".
        final String cacheDir = activity.getCacheDir().toString();
        weibo.a(activity.contentEdit.getText()
                .toString(),
                cacheDir + "/dhfshare.jpg", "0", "0", new ShareCallback(activity));

    }
}
