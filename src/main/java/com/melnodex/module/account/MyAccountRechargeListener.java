/*
 * On a click, starts MyFundActivity from the account activity without finishing it, so the account
 * screen stays on the back stack beneath it.
 */
package com.melnodex.module.account;

import android.content.Intent;
import android.view.View;

/** The recharge button: the funds screen. */
final class MyAccountRechargeListener implements View.OnClickListener {
	private final MyAccountActivity activity;

	MyAccountRechargeListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MyFundActivity.class));
	}
}
