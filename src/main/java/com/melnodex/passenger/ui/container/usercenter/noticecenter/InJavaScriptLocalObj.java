/*
 * Receives key/value pairs from JavaScript running in the fragment's WebView and copies the
 * recognised keys into the fragment's share fields. A title also queues a TitleUpdater on the UI
 * thread, unless isFromAdNoTitle is set.
 */
package com.melnodex.passenger.ui.container.usercenter.noticecenter;

import android.app.Activity;
import android.webkit.JavascriptInterface;

final class InJavaScriptLocalObj {
    final MessageActivityDetailDialogFragment fragment;

    InJavaScriptLocalObj(MessageActivityDetailDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * WebView calls this on a background thread, not the UI thread, which is why the title update
     * goes through runOnUiThread. Unknown keys are ignored, and a null key throws.
     */
    @JavascriptInterface
    public final void showSource(String key, String value) {
        if (key.equals("data-dhf-title")) {
            fragment.shareTitle = value;
            if (!fragment.isFromAdNoTitle) {
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new TitleUpdater(fragment));
                }
            }
        } else if (key.equals("data-dhf-content")) {
            fragment.shareContent = value;
        } else if (key.equals("data-dhf-url")) {
            fragment.shareUrl = value;
        } else if (key.equals("data-dhf-icon")) {
            fragment.shareIconUrl = value;
        }
    }
}
