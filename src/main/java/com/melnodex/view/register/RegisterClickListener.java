/*
 * Validates the register form on click. Only when all three fields are non-empty and the agreement
 * box is checked does it call RegisterView's callback. Otherwise it shows a toast for the first
 * problem it finds.
 */
package com.melnodex.view.register;

import android.text.TextUtils;
import android.view.View;

import com.melnodex.utils.DialogUtils;

final class RegisterClickListener
        implements android.view.View.OnClickListener
{
	final RegisterView registerView;
	
	RegisterClickListener(RegisterView mRegisterView)
	{
		registerView = mRegisterView;
	}
	
	@Override
	public final void onClick(View view)
	{
		String str = registerView.mobileEt.getText().toString();
		String s1 = registerView.verificationCodeEt.getText().toString();
		String s2 = registerView.pwdEt.getText().toString();
		
		if (!TextUtils.isEmpty(str)&& !TextUtils.isEmpty(s1)&&!TextUtils.isEmpty(s2))
		{
			// The agreement is checked only after all three fields are filled. A null callback
			// makes a valid submission do nothing.
			if (!registerView.pactCheck.isChecked())
                DialogUtils.showToast("请阅读并同意大黄蜂免责协议");
			else
			if (registerView.callback != null)
				registerView.callback.onSubmit();
		} 
		else
		if (TextUtils.isEmpty(str))
            DialogUtils.showToast( "请填写手机号");
		else
		if (TextUtils.isEmpty(s1))
            DialogUtils.showToast( "请填写验证码");
		else
		if (TextUtils.isEmpty(s2))
            DialogUtils.showToast( "请填写密码");
	}
}
