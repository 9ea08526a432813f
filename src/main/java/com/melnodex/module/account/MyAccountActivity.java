/*
 * Account screen. On every start it checks the stored user id and token, asks for the user's face
 * image with request 2029, queries the balance over the VIP channel and looks up binding status,
 * updating MyAccountView as answers arrive. onResponse handles three flags: 2006 clears the
 * session and opens the main container, 2028 stores and shows the balance, and 2029 sets the
 * avatar URL. The title bar comes from the account view, and the back key also leads to the main
 * container.
 */
package com.melnodex.module.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.CommonResponseEntity;
import com.melnodex.entity.response.DriverCheckResp;
import com.melnodex.entity.response.MyFundEntity;
import com.melnodex.entity.vip.VipReqRespWrapper;
import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.module.task.HttpAsyncTaskForVip;
import com.melnodex.module.task.HttpRequestCallback;
import com.melnodex.module.task.HttpRequestTask;
import com.melnodex.module.task.VipResponseCallback;
import com.melnodex.module.ui.container.MelnodexMainContainer;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;
import com.melnodex.utils.DialogUtil;
import com.melnodex.utils.ImageCache;
import com.melnodex.utils.Logger;
import com.melnodex.view.account.MyAccountView;
import com.melnodex.view.titlebar.PageType;
import com.melnodex.view.titlebar.TitleBar;

import java.util.HashMap;
import java.util.Map;

import vip.data.PGetBalance;

/**
 * 我的账户界面
 */
public class MyAccountActivity extends AbsBaseActivity {
	
	
	/**
	 * 启动该Activity
	 * 
	 * @param context Activity Context
	 */
	public static void start(Context context) {
		// The cast means context must be an Activity; any other Context throws ClassCastException.
		Intent intent = new Intent(context, MyAccountActivity.class);
		((Activity)context).startActivity(intent);
	}
	 
	
	/** 控件：标题导航栏 */
	private TitleBar titleBar;
	MyAccountView accountView; 
	/**
	 * Runnable handed to the logged-out dialog that onStart shows when no token is stored.
	 */
	Runnable r = new MyAccountLoginRunnable(this);

	/**
	 * Receives the GetBalance reply that onStart sends on every start.
	 */
	private VipResponseCallback balanceCallback = new MyAccountBalanceCallback(this);
	/**
	 * Receives the "isbind" reply, which is only requested while AppState holds no bindInfo.
	 */
	private HttpRequestCallback bindCallback = new MyAccountInfoCallback(this); 
	
	@Override
	public final void initViews() {
		setContentView(R.layout.my_account_activity);
		accountView = (MyAccountView)findViewById(R.id.myAccountView);
		// initTitleBar reads titleBar, so it depends on initViews having assigned it from the
		// account view first.
		titleBar = accountView.titleBar;
	}
	
	
	public void reportLocation(String longitude,String latitude)
	{
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		map.put("uid", PassengerPrefs.getUserId());
		map.put("token", PassengerPrefs.getToken());
		// Sends the coordinates with uid and token under request number 2006, the same number
		// onResponse handles as a sign-out result.
		PendingRequest req = new PendingRequest(6,2006, map);
		this.sendRequest(req);		
	}

	
	@Override
	public final void onResponse(Object ... objects) {
		// objects[0] carries the flag as an Integer; objects[1], when not null, is cast to the
		// entity that flag expects.
		int flag = (Integer) objects[0];
		// 退出登录
		if(flag == 2006)
		{
			dismissLoading();
			if(objects[1] != null)
			{
				// The numeric result is cast to int and turned into a string so it can be compared
				// with the ResultCodes string constants.
				String result = String.valueOf((int) ((CommonResponseEntity)objects[1]).getResult());
				// Both SUCCESS and FAILURE_ALT count as a completed sign-out; any other code only
				// logs.
				if(ResultCodes.SUCCESS.equals(result) || ResultCodes.FAILURE_ALT.equals(result))
				{
					Logger.log("MyAccountActivity", "退出登录：成功");
					PassengerPrefs.setToken("NONE");
					
					if(ImageCache.cache != null)
						ImageCache.cache.clear();
					
					if(AppState.getInstance().pricesByCity != null)
					{
						AppState.getInstance().pricesByCity.clear();
					}					
					PassengerPrefs.setToken("NONE");

					// Resetting the label and the stored name and invoice details leaves none of
					// the signed-out user's data on screen or in prefs.
					accountView.setMoneyLabel("获取中");
					PassengerPrefs.setName("");

					PassengerPrefs.setInvoiceTitle("");
					PassengerPrefs.setInvoiceUserName("");
					PassengerPrefs.setInvoiceUserTel("");
					PassengerPrefs.setInvoiceZipCode("");
					PassengerPrefs.setInvoiceAddress("");
					PassengerPrefs.setInvoiceDetailAddress("");
					
					MelnodexMainContainer.start(context);
					

				}else
				{
					Logger.log("MyAccountActivity", "退出登录：失败");
				}
					
			}
		}
	
		// 获取余额
		if (flag == 2028) {
			if(!isResponseValid(objects))
				return;
			if (objects[1] != null) {
				MyFundEntity fund = (MyFundEntity) objects[1];
				String result = String.valueOf((int) fund.getResult());
				String money =  fund.getMoney();
				if (ResultCodes.SUCCESS.equals(result)) {
					// Double.parseDouble throws on a null or non-numeric money string. On success
					// the value is stored in AppState2, where MyFundActivity reads it, and the raw
					// string is shown.
					AppState2.getInstance().setBalance(Double.parseDouble(money));
					accountView.setBalance(money);
					Logger.log("MyAccountActivity", "查询余额：成功");
				} else {
					Logger.log("MyAccountActivity", "查询余额：失败");
				}
			}
		}
		
		if(flag == 2029){
			if(!isResponseValid(objects))
				return;
			if (objects[1] != null) {
				DriverCheckResp resp = (DriverCheckResp) objects[1];
				// Here the result is already a String, so it is compared directly without the int
				// conversion used above.
				String result = resp.getResult();
				if (ResultCodes.SUCCESS.equals(result)) {
					String faceUrl = resp.getFaceUrl();
					accountView.setFaceUrl(faceUrl);
				} 
			}			
		}
		

	}
	
	
	
	@Override
	public final void initListeners() {
		// The logout control gets a MyAccountLocationListener and the recharge control a
		// MyAccountRechargeListener, both bound to this activity.
		accountView.setLogoutListener(new MyAccountLocationListener(this));
		accountView.setRechargeListener(new MyAccountRechargeListener(this));
		
	}
	
	@Override
	protected final void initTitleBar() {
		
		// ----------------初始化Title-------------------
		titleBar.setPageType(PageType.MY_ACCOUNT_PAGE);
		
		titleBar.setLeftClickListener(new MyAccountHomeListener(this));

		
	}
	

	@Override
	protected final boolean useDefaultTitleBar() {
		return false;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = false;
		// Back does not finish this screen; it starts the main container and consumes the key.
		// Other keys go to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			MelnodexMainContainer.start(context);
			ret = true;
		}else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The loading indicator is shown on every start; within this class, dismissLoading is
		// called only in the 2006 branch of onResponse.
		showLoading(this.getResources().getString(R.string.hint_loading));
		
		/////////////////////////////检查登录状态并获取用户信息/////////////////////////
		if (PassengerPrefs.getUserId() == null) {
			
			Toast.makeText(this, this.getResources().getString(R.string.hint_invalid_uid), 2000).show();
		
			
		}else if (PassengerPrefs.getToken() == null) {
			DialogUtil.createRunnableDialog(this.getResources().getString(R.string.hint_logouted), r, context).show();
		} 
		else {
			Map param = new HashMap();
			param.put("uid", PassengerPrefs.getUserId());
			param.put("token", PassengerPrefs.getToken());
			PendingRequest request = new PendingRequest(26,
					2029, param);
			sendRequest(request);
		}
		
		/////////////////////////////获取余额/////////////////////////
		if(AppState.getInstance().balance > 0)
		{
			accountView.setMoneyLabel(AppState.getInstance().balance+"");
			accountView.showYuan();
		}
		
		// The balance query is sent on every start regardless of the login checks above, tagged
		// 102 and answered through balanceCallback.
		String payRequest = VipReqRespWrapper.getRequestString("GetBalance", new PGetBalance.ReqData());
		new HttpAsyncTaskForVip()
		.execute(payRequest, 102, balanceCallback);
			
		/////////////////////////////获取微信绑定信息/////////////////////////
		if(AppState.getInstance().bindInfo == null)
		{
			Map<String,String> param = new HashMap<String,String>();
			param.put("act", "isbind");
			param.put("customerId", PassengerPrefs.getUserId());
			new HttpRequestTask().execute(param, 4, bindCallback);
		}else if(AppState.getInstance().bindInfo.status == 0)
		{
			accountView.setVerified(true);
		}else {
			accountView.setVerified(false);
		}		
	}


}
