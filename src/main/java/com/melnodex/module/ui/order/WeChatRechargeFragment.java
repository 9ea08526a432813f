package com.melnodex.module.ui.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.melnodex.module.ui.base.BaseFragment;
import com.melnodex.passenger.R;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * VIP pager page "Recharge by WeChat" (type 102): the amount chosen on the recharge page and a
 * button that hands the payment to WeChat; "Other method" goes on to the Alipay page with the
 * same amount.
 */
public class WeChatRechargeFragment extends BaseFragment {
	/** The app id the v1 line registers with WeChat (as its main screen does). */
	static final String WECHAT_APP_ID = "WECHAT_APP_ID_PLACEHOLDER";

	@Override
	protected int getPageType() {
		return 102;
	}

	@Override
	protected String getTitle() {
		return "微信充值";
	}

	@Override
	protected int getBodyLayout() {
		return R.layout.vip_recharge_pay;
	}

	@Override
	protected void onPageReady() {
		nextButton.setText(R.string.vip_other_method);
		body.findViewById(R.id.vip_pay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		((android.widget.Button) body.findViewById(R.id.vip_pay)).setText(R.string.vip_pay_by_wechat);
		super.onPageReady();
	}

	@Override
	protected void showArguments() {
		AlipayRechargeFragment.showAmount((android.widget.TextView) body.findViewById(R.id.vip_pay_amount), arguments);
	}

	void pay() {
		if (arguments == null || arguments.getString("amount") == null) {
			contentText.setText(R.string.vip_recharge_pick_first);
			return;
		}
		PayReq req = new PayReq();
		req.appId = WECHAT_APP_ID;
		req.transaction = "recharge" + System.currentTimeMillis();
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.nonceStr = req.transaction;
		boolean sent = com.tencent.mm.sdk.e.c_2.a(getActivity(), WECHAT_APP_ID, true).a(req);
		contentText.setText(sent ? R.string.vip_pay_sent_wechat : R.string.vip_pay_no_wechat);
		if (sent) {
			// WeChat's answer comes back through WXPayEntryActivity as the WX_PAY_SUCCESS broadcast
			final Context app = getActivity().getApplicationContext();
			app.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					app.unregisterReceiver(this);
					if (isAdded()) {
						contentText.setText(intent.getBooleanExtra("result", false) ? getString(R.string.vip_pay_paid)
								: getString(R.string.vip_pay_cancelled, getString(R.string.vip_pay_by_wechat)));
					}
				}
			}, new IntentFilter("WX_PAY_SUCCESS"));
		}
	}
}
