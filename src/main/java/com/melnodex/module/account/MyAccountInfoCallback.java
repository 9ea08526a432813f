package com.melnodex.module.account;

import com.melnodex.entity.response.BindInfoEntity;
import com.melnodex.global.AppState;
import com.melnodex.module.task.HttpRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply of the WeChat bind check (act isbind): kept in AppState and shown as verified or not. */
final class MyAccountInfoCallback implements HttpRequestCallback {
	private final MyAccountActivity activity;

	MyAccountInfoCallback(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int commandId, Object result) throws JSONException {
		BindInfoEntity info = new BindInfoEntity(new JSONObject(String.valueOf(result)));
		AppState.getInstance().bindInfo = info;
		activity.accountView.setVerified(info.status == 0);
	}

	@Override
	public void onError() {
	}
}
