/*
 * Shows a coupon web page, with a button back to the main container and one to the
 * friend-recommendation screen. The page address is built in onCreate from AppState values and the
 * login token.
 */
package com.melnodex.module.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.net.http.HttpManager;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;

public class NojjlActivity extends AbsBaseActivity {
	
	private ImageButton cancelButton;//叉号按钮
	private Button getJjlButton;//获得通用券
	private WebView webView;//web容器

	@Override
	public final void initViews() {
		setContentView(R.layout.page_no_jjl_view);
		webView = (WebView) findViewById(R.id.morecoupon);
		cancelButton = (ImageButton) findViewById(R.id.btncancel);
		getJjlButton = (Button) findViewById(R.id.btn_getjjl);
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
		cancelButton.setOnClickListener(new NojjlHomeListener(this));
		getJjlButton.setOnClickListener(new NojjlRecommendListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The string in AppState's cityName field is used as the base address. When it is empty,
		// the server host plus a fixed PHP path is used instead.
		String url = AppState.getInstance().cityName;
		if (TextUtils.isEmpty(url)) 
		{
			HttpManager.getInstance();
			url = HttpManager.getHostAddress()+ "/jia_ji_ling_new_design.php";
		}
		// With base "B", balance 3 and token "t", this gives "B?cityid=3&token=t". Values are
		// appended without encoding.
		String pageurl = url+ "?cityid=" + AppState2.balance + "&token="+ PassengerPrefs.getToken();
		// Looks up the nojjl view, replacing the reference initViews took from morecoupon, so the
		// page loads into nojjl.
		webView = (WebView) findViewById(R.id.nojjl);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(pageurl); 		
	}
}
