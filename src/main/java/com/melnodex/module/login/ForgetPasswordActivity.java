/*
 * Drives the forgotten-password screen: the mobile arrives as an intent extra, the code button and
 * the confirm button each build a parameter map for sendRequest, and every reply returns through
 * onResponse with its reply code in args[0]. Only replies 2034 and 2037 are acted on, and the
 * screen finishes only after a valid 2037 whose result matches ResultCodes.SUCCESS.
 */
package com.melnodex.module.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.CommonResponseEntity;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.passenger.R;
import com.melnodex.utils.CommonUtils;
import com.melnodex.view.register.Forget_Password_View;
import com.melnodex.view.titlebar.PageType;

import java.util.HashMap;

/**
 * Forgotten password of the v1 line, for the mobile typed on the login screen: a verification
 * code is asked for it (code 2, reply 2034); the code and the new password go out as the
 * forget-password request (code 37, reply 2037); on success the screen closes, back to the login
 * screen that opened it.
 */
public class ForgetPasswordActivity extends AbsBaseActivity {
	Forget_Password_View forgetView;
	String mobile;

	public static void start(Context context, String mobile) {
		Intent intent = new Intent(context, ForgetPasswordActivity.class);
		intent.putExtra("mobile", mobile);
		context.startActivity(intent);
	}

	@Override
	public void initViews() {
		// Null if the screen is opened without the extra; LoginActivity opens it only after
		// checking that its mobile field is not empty.
		mobile = getIntent().getStringExtra("mobile");
		forgetView = new Forget_Password_View(this);
		setContentView(R.layout.login_activity);
		((android.view.ViewGroup) findViewById(R.id.login_container)).addView(forgetView);
		if (defaultTitleBar != null) {
			defaultTitleBar.setPageType(PageType.FORGOT_PASSWORD_PAGE);
		}
	}

	@Override
	public void initListeners() {
		forgetView.setGetVerificationCodeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// keys[0] and keys[1] travel as key and apikey; unlike the confirm request, no
				// loading text is passed.
				String[] keys = CommonUtils.createMelnodexKey();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("mobile", mobile);
				params.put("key", keys[0]);
				params.put("apikey", keys[1]);
				sendRequest(new PendingRequest(2, 2034, params));
			}
		});
		forgetView.setConfirmClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The code is checked before the password, so with both empty only the code hint
				// shows and nothing is sent.
				if (TextUtils.isEmpty(forgetView.getVerificationCode())) {
					showMessage(getString(R.string.hint_verifycode_null));
					return;
				}
				if (TextUtils.isEmpty(forgetView.getPassword())) {
					showMessage(getString(R.string.hint_newpwd_null));
					return;
				}
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("mobile", mobile);
				params.put("captcha", forgetView.getVerificationCode());
				params.put("password", forgetView.getPassword());
				sendRequest(new PendingRequest(37, 2037, params), getString(R.string.hint_loading));
			}
		});
	}

	@Override
	public void onResponse(Object... args) {
		int kind = (Integer) args[0];
		// For 2037, isResponseValid is tested before args[1] is cast, and the result is cast to
		// int and turned to text to compare with ResultCodes.SUCCESS; an invalid or unsuccessful
		// 2037 falls to the retry hint.
		if (kind == 2034) {
			// A code reply only shows whether the code was sent or the network failed; the screen
			// stays open.
			showMessage(getString(isResponseValid(args) ? R.string.hint_got_verify_code : R.string.hint_bad_network));
		} else if (kind == 2037 && isResponseValid(args)
				&& ResultCodes.SUCCESS.equals(String.valueOf((int) ((CommonResponseEntity) args[1]).getResult()))) {
			showMessage(getString(R.string.hint_pwd_modify_ok));
			finish();
		} else if (kind == 2037) {
			showMessage(getString(R.string.hint_fail_retry));
		}
	}
}
