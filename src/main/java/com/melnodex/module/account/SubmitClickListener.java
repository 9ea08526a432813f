/*
 * Submit handler for PersonInfoChangeActivity that branches on its changeType. Type 1 checks the
 * phone and verification-code fields and submits a mobile change; type 2 checks the old and new
 * password fields and submits a password change; any other value does nothing. Each empty required
 * field gets its own toast, so two empty fields give two toasts.
 */
package com.melnodex.module.account;

import android.text.TextUtils;
import android.view.View;

import com.melnodex.passenger.R;
import com.melnodex.utils.DialogUtils;

final class SubmitClickListener implements View.OnClickListener
{
	final PersonInfoChangeActivity activity;

	SubmitClickListener(PersonInfoChangeActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		PersonInfoActivity personinfo2 = PersonInfoActivity.getInstance();
		switch (activity.changeType)
		{
			case 1:
				// The phone text is stored in pendingValue before the check, so it is set even
				// when submission is refused.
				activity.pendingValue = activity.phoneEdit.getText().toString();
				String captchaValue = activity.captchaEdit.getText().toString();
				if (!TextUtils.isEmpty(activity.pendingValue) &&
						!TextUtils.isEmpty(captchaValue))
				{
					PersonInfoChangeActivity.isInputValid();
					// The phone text is handed to setNickname on the PersonInfoActivity instance
					// before the change request goes out.
					personinfo2.setNickname(activity.phoneEdit.getText().toString());
					PersonInfoChangeActivity.submitMobileChange(activity);
				} else
				{
					if (TextUtils.isEmpty(activity.pendingValue))
						DialogUtils.showToast(activity.getString(R.string.hint_mobile_null));
					if (TextUtils.isEmpty(captchaValue))
						DialogUtils.showToast(activity.getString(R.string.hint_verifycode_null));
				}
				break;
			case 2:
				String oldPwdStr = activity.oldPwdEdit.getText().toString();
				String newPwdStr = activity.newPwdEdit.getText().toString();
				// Both password fields must be non-empty; no other check on them happens here.
				if (!TextUtils.isEmpty(oldPwdStr) && !TextUtils.isEmpty(newPwdStr))
					PersonInfoChangeActivity.submitPasswordChange(activity);
				else
				{
					if (TextUtils.isEmpty(oldPwdStr))
						DialogUtils.showToast(activity.getString(R.string.hint_oldpwd_null));
					if (TextUtils.isEmpty(newPwdStr))
						DialogUtils.showToast(activity.getString(R.string.hint_newpwd_null));
				}
				break;
			default:
				break;
		}
	}
}
