package com.melnodex.passenger.ui.container.usercenter.noticecenter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Once the activity page has loaded, its share meta data (title, content, url, icon) are read.
 */
final class PageLoadClient extends WebViewClient {
    private final MessageActivityDetailDialogFragment fragment;

    PageLoadClient(MessageActivityDetailDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        MessageActivityDetailDialogFragment.defineGetMeta(fragment);
        for (String name : new String[] {"data-dhf-title", "data-dhf-content", "data-dhf-url", "data-dhf-icon"}) {
            MessageActivityDetailDialogFragment.requestMetaContent(view, name);
        }
    }
}
