package com.melnodex.passenger.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.didi.sdk.pay.PayManager;
import com.didi.sdk.pay.cashier.flow.CashierPresenter;
import com.didi.sdk.pay.view.PayAssistDialog;
import com.melnodex.utils.Logger;
import com.tencent.mm.sdk.e.a_2;
import com.tencent.mm.sdk.e.b_2;
import com.tencent.mm.sdk.e.c_2;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Receives the pay result from the SDK. Every outcome is broadcast as WX_PAY_SUCCESS with a
 * boolean "result" extra and handed to PayManager's pending callback; the answer itself goes to an open
 * verify dialog (PayAssistDialog.BIND_CALLBACK_ACTION, extra "intent"); then the activity closes.
 */
public class WXPayEntryActivity extends Activity implements b_2 {
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private a_2 api;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = c_2.a(this, "YOUR_WX_PAY_APP_ID");
		api.a(getIntent(), this);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() pointing at the newest intent when the activity is reused.
		setIntent(intent);
		api.a(intent, this);
	}

	@Override
	public final void a(final com.tencent.mm.sdk.b.b_2 resp) {
		Logger.log(TAG, "onPayFinish, errCode = " + resp.a);
		String showInfo = "充值失败";
		// Only code 0 counts as success; any other code sends result false.
		if (resp.a == 0) {
			showInfo = "充值成功";
			final Intent intent = new Intent("WX_PAY_SUCCESS");
			intent.putExtra("result", true);
			sendBroadcast(intent);
		} else {
			final Intent intent = new Intent("WX_PAY_SUCCESS");
			intent.putExtra("result", false);
			sendBroadcast(intent);
		}
		// The pending payment's callback (PayManager) hears the same answer.
		final PayResp payResp = new PayResp();
		payResp.errCode = resp.a;
		payResp.errStr = resp.b;
		PayManager.getInstance().handleResponse(payResp);
		// The verify dialog's bind page, opened in WeChat, comes back the same way.
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent(PayAssistDialog.BIND_CALLBACK_ACTION).putExtra(CashierPresenter.EXTRA_INTENT, getIntent()));
		Toast.makeText(this, showInfo, 2000).show();
		finish();
	}
}
