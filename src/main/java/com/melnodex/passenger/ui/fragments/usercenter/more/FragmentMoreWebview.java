package com.melnodex.passenger.ui.fragments.usercenter.more;

import android.os.Bundle;

import com.melnodex.passenger.ui.container.web.WebViewFragment;

/**
 * The order screens' name for the web page screen, {@link WebViewFragment}: opens the url.
 */
public class FragmentMoreWebview extends WebViewFragment {
	public static final String FRAGMENT_TAG = FragmentMoreWebview.class.getSimpleName();

	public static FragmentMoreWebview newInstance(String url) {
		FragmentMoreWebview f = new FragmentMoreWebview();
		Bundle b = new Bundle();
		b.putString("redirect_url", url);
		f.setArguments(b);
		return f;
	}
}
