/*
 * Coupon page that renders a server web page. initViews builds the address from the HTTP host, the
 * current city id and the stored token, loads it in a JavaScript-enabled WebView whose client is a
 * MyCouponWebViewClient built with this activity, and shows a progress dialog. The back key
 * finishes the activity, and the title bar buttons get listeners built with this activity.
 */
package com.melnodex.module.account;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.response.DriverCheckResp;
import com.melnodex.global.AppState2;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.net.http.HttpManager;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.DialogUtil;
import com.melnodex.utils.Logger;
import com.melnodex.view.titlebar.PageType;

/**
 * 优惠券页面
 */
public class MyCouponActivity extends AbsBaseActivity { 
 
	
	/**
	 * 启动该Activity
	 * 
	 * @param context Activity Context
	 */
	public static void start(Context context) {
		// Any Context is accepted here because no cast to Activity is made.
		context.startActivity(new Intent(context,
				MyCouponActivity.class));
	}
	
	
	/** 控件：WebView */
	private WebView webView;
	ProgressDialog progressDialog;

	String url = "";
	String param1;
	String param2;
	String param3;
	String param4;
	
	boolean loaded = false;
	
	
	
	
	@Override
	public final void initViews() {
		setContentView(R.layout.my_coupon);
		webView = (WebView) findViewById(R.id.mycoupon);
		
		// The dialog is created before the page starts loading and is shown right after loadUrl is
		// issued.
		progressDialog = DialogUtil.createProgressDialog(this, this.getString(R.string.hint_loading));
		webView.getSettings().setJavaScriptEnabled(true);
		
		// init is called first, then getHostAddress supplies the prefix. For city id 10 the
		// address is the host + "/myCoupons.php?cityid=10&token=" followed by the stored token.
		HttpManager.init();
		String ip= HttpManager.getHostAddress();
		String url = ip +"/myCoupons.php?cityid="+AppState2.cityId+"&token="+PassengerPrefs.getToken();
		
		webView.setWebViewClient(new MyCouponWebViewClient(this));
		
		webView.loadUrl(url);
		
		progressDialog.show();
	}
 

	@Override
	public final void onResponse(Object ...objects) {
		// The base handler runs first; this class then looks only at flag 2029 responses.
		super.onResponse(objects);
		int flag = (Integer) objects[0];

		if(flag == 2029){
			if(!isResponseValid(objects))
				return;
			if (objects[1] != null) {
				DriverCheckResp resp = (DriverCheckResp) objects[1];
				String result = resp.getResult();
				if (ResultCodes.SUCCESS.equals(result)) {
					
				} 
			}			
		} 
	}
	

	
	@Override
	public final void initListeners() {
		this.defaultTitleBar.setLeftClickListener(new MyCouponCloseListener(this));
	}
	
	
	@Override
	protected final void initTitleBar() {
		this.defaultTitleBar.setPageType(PageType.MY_COUPON);

		defaultTitleBar.setLeftClickListener(new MyCouponBackListener(this));

		defaultTitleBar.setRightClickListener(new CouponUseClickListener(this));
		
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("Page_My_Coupon", "oncreate called");
		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	// 按返回键退出当前页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean ret = false;
		
		// Back finishes only this activity and consumes the key; other keys fall through to the
		// superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			MyCouponActivity.this.finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
