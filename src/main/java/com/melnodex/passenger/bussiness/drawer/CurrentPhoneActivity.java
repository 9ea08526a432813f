/*
 * Shows the signed-in user's phone number with its middle digits masked, under a title bar whose
 * back arrow closes the screen; start() opens it from any context.
 */
package com.melnodex.passenger.bussiness.drawer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.util.StringUtil;
import com.melnodex.passenger.R;
import com.melnodex.passenger.base.YCarBaseActivity;
import com.melnodex.passenger.ui.view.CommonTitleBar;

public class CurrentPhoneActivity extends YCarBaseActivity {

	private static final String TAG = "CurrentPhoneActivity";

	public static void start(Context context) {
		Intent intent = new Intent(context, CurrentPhoneActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.f_current_phone);

		TextView text = (TextView) findViewById(R.id.current_phone_current);
		// The masked number is appended after the text the layout already gives this view; nothing
		// is added when no phone is known.
		if (!StringUtil.isEmpty(LoginFacade.getPhone())) {
			text.append(maskPhone(LoginFacade.getPhone()));
		}

		CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.phone_string);
		titleBar.setLeftBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CurrentPhoneActivity.super.onBackPressed();
			}
		});
	}

	private String maskPhone(String raw) {
		if (TextUtils.isEmpty(raw)) {
			return "";
		}
		// Only 11-character numbers are masked: the first three and last four characters stay and
		// the middle four become asterisks, so 12345678901 gives 123****8901. Other lengths come
		// back unchanged.
		if (raw.length() == 11) {
			String head = raw.substring(0, 3);
			String tail = raw.substring(7);
			StringBuilder builder = new StringBuilder();
			builder.append(head).append("****").append(tail);
			return builder.toString();
		}
		return raw;
	}

}
