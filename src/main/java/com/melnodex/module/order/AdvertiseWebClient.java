/*
 * Intercepts link navigation inside the advertisement page. The query of each requested URL is
 * split into key/value pairs. A "ciid" value is copied into AppState's searchKeyword, and
 * "redirect=false" stops the WebView from following the link.
 */
package com.melnodex.module.order;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnodex.global.AppState;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/*************************************
 * @package com.melnodex.module.order
 * @title 广告web加载器
 ************************************/
final class AdvertiseWebClient extends WebViewClient {
	
	final AdvertiseActivity activity;
	AdvertiseWebClient(AdvertiseActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) 
	{
		super.onPageFinished(view, url);
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		boolean over = false;
		final Map<String, String> params = new HashMap<String, String>();
		try {
			// A malformed URL skips all parsing and falls through to return false, so the WebView
			// loads it normally.
			URL urlparam = new URL(url);
			final String query = urlparam.getQuery();
			// 链接没有参数时不解析
			if (query != null) {
				final String[] kvs = query.split("&");
				for (String item : kvs) {
					int index = item.indexOf("=");
					// index > 0 drops items with no '=' or an empty key. Values are kept
					// undecoded, and a repeated key keeps its last value. For example,
					// "?ciid=7&redirect=false" yields ciid=7 and redirect=false.
					if (index > 0) {
						params.put(item.substring(0, index),
								item.substring(index + 1));
					}
				}
			}
			if (params.containsKey("ciid")) {
				AppState.getInstance().searchKeyword = params
						.get("ciid");
			}
			String redirect = params.get("redirect");
			// Returning true marks the load as handled, so the link is not followed. Any other
			// redirect value lets it load.
			if (null != redirect && redirect.equalsIgnoreCase("false")) {
				return true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return over;
	}
}
