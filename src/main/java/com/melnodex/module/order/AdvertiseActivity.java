/*
 * Shows a web page full screen with a close button. The page address comes from the launching
 * intent's "url" extra. initViews turns JavaScript on and hands link handling to an
 * AdvertiseWebClient. The close listener just finishes the activity.
 */
package com.melnodex.module.order;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.passenger.R;

public class AdvertiseActivity extends AbsBaseActivity {
	
	private ImageButton closeButton;//广告叉
	private WebView webView;//web容器
	private String url=null;

	@Override
	public final void initViews() {
		setContentView(R.layout.more_advertise_view);
		webView = (WebView) findViewById(R.id.morecoupon);
		closeButton = (ImageButton) findViewById(R.id.btnclose);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AdvertiseWebClient(this));
	}
	
	@Override
	protected final boolean isRootActivity() {
		return false;
	}

	@Override
	public final void onResponse(Object... params) {
		super.onResponse(params);
	}

	@Override
	public final void initListeners() {
		closeButton.setOnClickListener(new AdvertiseCloseListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The intent must carry extras. The WebView must already be set by initViews at this
		// point. A missing or empty url leaves the page blank.
		url = getIntent().getExtras().getString("url");
		if(url != null && url.length()>0)
			webView.loadUrl(url); 		
	}
}
