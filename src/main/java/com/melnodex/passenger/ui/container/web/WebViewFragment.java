/*
 * Adds a web view to the screen body and loads the "redirect_url" argument, if there is one.
 */
package com.melnodex.passenger.ui.container.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.base.SimpleScreenFragment;

/**
 * A web page opened from an advert ("redirect_url"; "image_url" is the advert's picture).
 */
public class WebViewFragment extends SimpleScreenFragment {
    public static final String TAG = WebViewFragment.class.getSimpleName();
    WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, parent, savedInstanceState);
        webView = new WebView(getActivity());
        webView.setId(R.id.dhf_web_view);
        // A plain WebViewClient keeps the links the page follows inside this view instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        body.addView(webView);
        // With no arguments or no "redirect_url", the view stays blank.
        String url = getArguments() == null ? null : getArguments().getString("redirect_url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return v;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dhf_title_web;
    }
}
