/*
 * Countdown for the send-code button: sixty seconds in one-second ticks, showing the seconds left
 * as the label, then re-enabling the button with the title_capture text.
 */
package com.melnodex.module.account;

import android.os.CountDownTimer;

import com.melnodex.passenger.R;

final class VerifyCodeTimer extends CountDownTimer
{
	final PersonInfoChangeActivity activity;

	public VerifyCodeTimer(PersonInfoChangeActivity activity)
	{
		super(60000L, 1000L);
		this.activity = activity;
	}

	@Override
	public final void onFinish()
	{
		activity.sendCaptchaButton.setEnabled(true);
		activity.sendCaptchaButton.setText(activity.getResources().getString(R.string.title_capture));
	}

	@Override
	public final void onTick(long millisUntilFinished)
	{
		// Integer division drops the fraction, so 59600 ms left shows "59".
		activity.sendCaptchaButton.setText((new StringBuilder()).append(millisUntilFinished / 1000L).toString());
	}
}
