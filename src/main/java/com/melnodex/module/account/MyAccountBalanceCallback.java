/*
 * Handles the balance reply for the account screen. The loading indicator is dismissed on both
 * success and error. Only a reply with err_code 0 and balance data updates the shared balance and
 * the amount shown. isActive is false once the activity is finishing.
 */
package com.melnodex.module.account;

import com.melnodex.entity.vip.VIPResponse.CommonPara;
import com.melnodex.global.AppState2;
import com.melnodex.module.task.VipResponseCallback;

import vip.data.PGetBalance;

/** Reply of the VIP GetBalance request (102): the balance is kept and shown. */
final class MyAccountBalanceCallback implements VipResponseCallback {
	private final MyAccountActivity activity;

	MyAccountBalanceCallback(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int commandId, CommonPara para, Object data) {
		activity.dismissLoading();
		if (para != null && para.err_code == 0 && data instanceof PGetBalance.RespData) {
			double balance = ((PGetBalance.RespData) data).balance;
			AppState2.getInstance().setBalance(balance);
			activity.accountView.setBalance(String.valueOf(balance));
			activity.accountView.showYuan();
		}
	}

	@Override
	public void onError(int commandId) {
		activity.dismissLoading();
	}

	@Override
	public boolean isActive() {
		return !activity.isFinishing();
	}
}
