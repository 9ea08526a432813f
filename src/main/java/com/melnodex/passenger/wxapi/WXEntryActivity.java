/*
 * Handles the response to a share made through the Tencent WeChat SDK. On create and on each new
 * intent, it passes the current intent and itself, as the f_2 callback, to the object returned by
 * n.a. The callback a(b_2) reads the static ShareState.shareScene and ShareState.shareType to pick
 * an analytics event or an order report through the AppContext singleton. It then shows a toast
 * for the result and closes the activity.
 */
package com.melnodex.passenger.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.melnodex.passenger.R;
import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.ui.container.usecar.UseCarState;
import com.melnodex.passenger.ui.container.usercenter.share.ShareState;
import com.tencent.mm.sdk.openapi.b_2;
import com.tencent.mm.sdk.openapi.e_2;
import com.tencent.mm.sdk.openapi.f_2;
import com.tencent.mm.sdk.openapi.n;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements f_2 {
	private e_2 wxApi;
    
    /**
     * Replaces wxApi each time it runs, and hands over whatever getIntent() returns at that
     * moment.
     */
    private void initWxApi() {
    	wxApi = n.a(WXEntryActivity.this, "YOUR_WECHAT_APP_ID");
    	wxApi.a(getIntent(), this);
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initWxApi();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Must come before initWxApi, which reads getIntent(); without it the intent that first
		// created the activity would be handed over again.
		setIntent(intent);
		
		initWxApi();
	}
	
	private static void reportOrderShared() {
		if (UseCarState.mode != 1) {
			int mode = UseCarState.mode;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// Sends request 240 with the current order id from AppContext and notice_type "2". It runs
		// for shareType 4 in either scene.
		map.put("order_id", AppContext.getInstance().getOrderId());
		map.put("notice_type", "2");
		AppContext.getInstance().getRequestManager().sendRequest(240, map);
	}
	
	@Override
	public final void a(b_2 resp) {
		// Only resp.a decides the outcome: 0 takes the logging path and shows the success toast,
		// -2 shows the cancel toast, and -4 or any other value shows the fail toast.
		switch (resp.a) {
		case 0:
			// scene 1 is the moments timeline, otherwise a friend chat
			if (ShareState.shareScene == 1) {
				// In the timeline branch, types 2 and 3 fall to default and log nothing, unlike in
				// the friend branch.
				switch (ShareState.shareType) {
				case 0: {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("activityId", DHFApplication.activityId);
					MobclickAgent.onEvent(this.getApplicationContext(),
							"events_click_share_to_wx_moments_success", map);
					break;
				}
				case 4:
					reportOrderShared();
					break;
				default:
					break;
				}
			} else {
				switch (ShareState.shareType) {
				case 0: {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("activityId", DHFApplication.activityId);
					MobclickAgent.onEvent(this.getApplicationContext(),
							"events_click_share_to_wx_friends_success", map);
					break;
				}
				case 2:
					MobclickAgent.onEvent(this.getApplicationContext(),
							"events_click_share_trip_wait_wx_friends_success");
					break;
				case 3:
					MobclickAgent.onEvent(this.getApplicationContext(),
							"events_click_share_trip_service_wx_friends_success");
					break;
				case 4:
					reportOrderShared();
					break;
				default:
					break;
				}
			}
			Toast.makeText(this, R.string.share_wx_success, Toast.LENGTH_LONG).show();
			break;
		case -2:
			Toast.makeText(this, R.string.share_wx_cancel, Toast.LENGTH_LONG).show();
			break;
		case -4:
			Toast.makeText(this, R.string.share_wx_fail,
					Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(this, R.string.share_wx_fail, Toast.LENGTH_LONG).show();
			break;
		}
		// Runs after every result, so the activity never stays open once a response arrives.
		this.finish();
	}
}
