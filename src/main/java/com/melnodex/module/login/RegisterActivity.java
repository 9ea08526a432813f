/*
 * Builds the screen from RegisterView, which draws its own title bar, so the base title bar is
 * turned off. The view calls onSubmit through RegisterCallback to send the form. Replies come back
 * to onResponse, where only 2003 is handled and the answer to the code request shows nothing.
 */
package com.melnodex.module.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.CommonResponseEntity;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.passenger.R;
import com.melnodex.utils.CommonUtils;
import com.melnodex.view.register.RegisterCallback;
import com.melnodex.view.register.RegisterView;

import java.util.HashMap;

/**
 * Passenger sign-up of the v1 line: a verification code is asked for the mobile (code 2, reply
 * 2034); the filled form goes out as the register request (code 3, reply 2003); on success the
 * login screen opens.
 */
public class RegisterActivity extends AbsBaseActivity implements RegisterCallback {
	RegisterView registerView;

	public static void start(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	protected boolean useDefaultTitleBar() {
		return false;
	}

	@Override
	public void initViews() {
		registerView = new RegisterView(this);
		setContentView(registerView);
		registerView.refreshTitleBar();
	}

	@Override
	public void initListeners() {
		registerView.setCallback(this);
		registerView.setGetVerificationCodeClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends whatever mobile the field holds at the click, with keys[0] and keys[1] as
				// key and apikey; no loading text is given.
				String[] keys = CommonUtils.createMelnodexKey();
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("mobile", registerView.getMobile());
				params.put("key", keys[0]);
				params.put("apikey", keys[1]);
				sendRequest(new PendingRequest(2, 2034, params));
			}
		});
	}

	@Override
	public void onSubmit() {
		// This method checks none of the fields before sending them.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", registerView.getMobile());
		params.put("captcha", registerView.getVerificationCode());
		params.put("password", registerView.getPassword());
		sendRequest(new PendingRequest(3, 2003, params), getString(R.string.hint_loading));
	}

	@Override
	public void onResponse(Object... args) {
		// isResponseValid runs before args[1] is cast; a valid reply whose result matches
		// ResultCodes.SUCCESS opens login and closes this screen, and any other 2003 reply shows
		// the retry hint.
		if ((Integer) args[0] == 2003 && isResponseValid(args)
				&& ResultCodes.SUCCESS.equals(String.valueOf((int) ((CommonResponseEntity) args[1]).getResult()))) {
			LoginActivity.start(this);
			finish();
		} else if ((Integer) args[0] == 2003) {
			showMessage(getString(R.string.hint_fail_retry));
		}
	}
}
