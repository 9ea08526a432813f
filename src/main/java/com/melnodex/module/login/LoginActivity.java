/*
 * Shows the login form inside the container of login_activity, sends the mobile and password
 * through sendRequest, and handles the reply in onResponse, which ignores every reply code but
 * 2001. A successful reply stores the mobile as the user name in PassengerPrefs before the screen
 * closes. From here the user can also go to sign-up or to the forgotten-password screen with the
 * typed mobile.
 */
package com.melnodex.module.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melnodex.base.AbsBaseActivity;
import com.melnodex.entity.PendingRequest;
import com.melnodex.entity.response.UserSessionEntity;
import com.melnodex.global.constants.ResultCodes;
import com.melnodex.passenger.R;
import com.melnodex.view.register.LoginView;
import com.melnodex.view.titlebar.PageType;

import java.util.HashMap;

/**
 * Passenger login of the v1 line: mobile and password go out as the login request (code 1,
 * reply 2001); AppService keeps the returned token and user id, and the screen closes.
 */
public class LoginActivity extends AbsBaseActivity {
	LoginView loginView;

	public static void start(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
		// activity, such as a service or the application context.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	@Override
	public void initViews() {
		loginView = new LoginView(this);
		setContentView(R.layout.login_activity);
		((android.view.ViewGroup) findViewById(R.id.login_container)).addView(loginView);
		if (defaultTitleBar != null) {
			defaultTitleBar.setPageType(PageType.LOGIN_PAGE);
		}
	}

	/** The bar's back button closes the screen; its register button opens sign-up in its place. */
	@Override
	protected void setupTitleBar() {
		super.setupTitleBar();
		if (defaultTitleBar != null) {
			defaultTitleBar.setRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RegisterActivity.start(LoginActivity.this);
					// Finishing means the login screen is not left beneath sign-up;
					// RegisterActivity opens a new login screen after a successful sign-up.
					finish();
				}
			});
		}
	}

	@Override
	public void initListeners() {
		loginView.setForgetPwdClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty mobile stops here, so this path never opens ForgetPasswordActivity with
				// an empty number.
				if (loginView.getMobile().length() == 0) {
					showMessage(getString(R.string.hint_fill_mobile));
					return;
				}
				ForgetPasswordActivity.start(LoginActivity.this, loginView.getMobile());
			}
		});
		loginView.setLoginClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loginView.isInputValid()) {
					return;
				}
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("mobile", loginView.getMobile());
				params.put("password", loginView.getPassword());
				sendRequest(new PendingRequest(1, 2001, params), getString(R.string.hint_loading));
			}
		});
	}

	@Override
	public void onResponse(Object... args) {
		if ((Integer) args[0] != 2001) {
			return;
		}
		if (!isResponseValid(args)) {
			showMessage(getString(R.string.hint_bad_network));
			return;
		}
		UserSessionEntity session = (UserSessionEntity) args[1];
		if (ResultCodes.SUCCESS.equals(String.valueOf((int) session.getResult()))) {
			// The mobile is read from the field when the reply arrives, not when the request was
			// sent.
			com.melnodex.prefs.PassengerPrefs.setUserName(loginView.getMobile());
			finish();
		} else {
			Toast.makeText(this, getString(R.string.hint_fail_retry), Toast.LENGTH_SHORT).show();
		}
	}
}
