package com.melnodex.module.ui.order;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melnodex.module.ui.base.BaseFragment;
import com.melnodex.passenger.R;
import com.melnodex.prefs.PassengerPrefs;

/**
 * VIP pager page "Recharge by Alipay" (type 103): the amount chosen on the recharge page and a
 * button that pays it through Alipay; once paid the page ends (back to the recharge page, or to
 * the screen that asked for the recharge).
 */
public class AlipayRechargeFragment extends BaseFragment {
	@Override
	protected int getPageType() {
		return 103;
	}

	@Override
	protected String getTitle() {
		return "支付宝充值";
	}

	@Override
	protected int getBodyLayout() {
		return R.layout.vip_recharge_pay;
	}

	@Override
	protected void onPageReady() {
		nextButton.setText(R.string.vip_done);
		Button pay = (Button) body.findViewById(R.id.vip_pay);
		pay.setText(R.string.vip_pay_by_alipay);
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pay();
			}
		});
		super.onPageReady();
	}

	@Override
	protected void showArguments() {
		showAmount((TextView) body.findViewById(R.id.vip_pay_amount), arguments);
	}

	/** The amount line of a payment page: the amount handed on by the recharge page. */
	static void showAmount(TextView amount, Bundle arguments) {
		String value = arguments == null ? null : arguments.getString("amount");
		amount.setText(value == null ? amount.getContext().getString(R.string.vip_recharge_pick_first)
				: amount.getContext().getString(R.string.vip_recharge_amount, value));
	}

	void pay() {
		final String amount = arguments == null ? null : arguments.getString("amount");
		if (amount == null) {
			contentText.setText(R.string.vip_recharge_pick_first);
			return;
		}
		final String subject = getString(R.string.vip_recharge_subject);
		final String orderInfo = "out_trade_no=\"" + PassengerPrefs.getUserId() + "_" + System.currentTimeMillis() + "\"&subject=\"" + subject
				+ "\"&body=\"" + subject + " " + amount + "\"&total_fee=\"" + amount + "\"";
		contentText.setText(R.string.vip_pay_paying);
		final PayTask task = new PayTask(getActivity());
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... none) {
				return task.pay(orderInfo, true);
			}

			@Override
			protected void onPostExecute(String result) {
				if (!isAdded()) {
					return;
				}
				if (result != null && result.contains("resultStatus={9000}")) {
					contentText.setText(R.string.vip_pay_paid);
					if (listener != null) {
						listener.onPageClosed(getPageType(), collectArguments());
					}
				} else {
					// Alipay's answer: resultStatus={code};memo={why};result={...}
					java.util.regex.Matcher m = java.util.regex.Pattern.compile("resultStatus=\\{(\\d*)\\};memo=\\{([^}]*)\\}").matcher(String.valueOf(result));
					contentText.setText(getString(R.string.vip_pay_cancelled, m.find() ? m.group(1) + " " + m.group(2) : String.valueOf(result)));
				}
			}
		}.execute();
	}
}
