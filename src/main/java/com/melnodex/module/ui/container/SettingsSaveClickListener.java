package com.melnodex.module.ui.container;

import android.text.TextUtils;
import android.view.View;

import com.melnodex.global.AppState2;
import com.melnodex.net.http.HttpManager;

/**
 * Saves the settings: with the debug switch on, the taxi and VIP addresses typed in; with the
 * simulation switch on, the simulated city and position. Then the screen closes.
 */
final class SettingsSaveClickListener implements View.OnClickListener {
	final DHFSettingActivity activity;

	SettingsSaveClickListener(DHFSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AppState2.debug) {
			String taxi = activity.taxiUrlEdit.getText().toString().trim();
			String vip = activity.vipUrlEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(taxi)) {
				HttpManager.setHostAddress(taxi);
			}
			if (!TextUtils.isEmpty(vip)) {
				AppState2.currentApiUrl = vip;
			}
		}
		if (AppState2.inited) {
			try {
				double latitude = Double.parseDouble(activity.latitudeEdit.getText().toString().trim());
				double longitude = Double.parseDouble(activity.longitudeEdit.getText().toString().trim());
				AppState2.lastLatitude = latitude;
				AppState2.lastLongitude = longitude;
			} catch (NumberFormatException e) {
				// keeps the position it had
			}
			String city = activity.cityEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(city)) {
				AppState2.deviceId = city;
			}
		}
		activity.finish();
	}
}
