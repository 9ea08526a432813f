/*
 * On a click, shows the loading text and passes the last known position to the activity's
 * reportLocation as text, longitude first, then latitude. With no fix yet, both are sent as "0".
 */
package com.melnodex.module.account;

import android.view.View;

import com.baidu.location.BDLocation;
import com.melnodex.global.AppState;
import com.melnodex.passenger.R;

/** The logout row: the last position goes out with the logout request (2006). */
final class MyAccountLocationListener implements View.OnClickListener {
	private final MyAccountActivity activity;

	MyAccountLocationListener(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BDLocation l = AppState.getInstance().bdLocation;
		activity.showLoading(activity.getString(R.string.hint_loading));
		activity.reportLocation(l == null ? "0" : String.valueOf(l.getLongitude()), l == null ? "0" : String.valueOf(l.getLatitude()));
	}
}
