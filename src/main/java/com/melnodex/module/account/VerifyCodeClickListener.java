/*
 * Handler for the send-code button. With an empty phone field it only shows a toast; otherwise it
 * stores the number in pendingValue, starts the countdown and requests a code for that number.
 */
package com.melnodex.module.account;

import android.text.TextUtils;
import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;

final class VerifyCodeClickListener implements View.OnClickListener
{
	final PersonInfoChangeActivity activity;

	VerifyCodeClickListener(PersonInfoChangeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View onclick)
	{
		activity.pendingValue = activity.phoneEdit.getText().toString();
		if (TextUtils.isEmpty(activity.pendingValue))
		{
			DialogUtils.showToast(activity.getString(R.string.hint_fill_mobile));
		} else
		{
			// Disabling the button blocks repeat requests until VerifyCodeTimer.onFinish enables
			// it again.
			activity.sendCaptchaButton.setEnabled(false);
			DialogUtils.showMessageDialog(activity.getString(R.string.hint_got_verify_code));
			// Each click makes a new timer and stores it in verifyCodeTimer.
			activity.verifyCodeTimer = new VerifyCodeTimer(activity);
			activity.verifyCodeTimer.start();
			PersonInfoChangeActivity.requestVerifyCode(activity, activity.phoneEdit.getText().toString());
		}
	}
}
