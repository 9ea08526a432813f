package com.base.components;

import android.app.Activity;
import android.widget.Toast;

import com.base.components.widget.Component_Sliding_Bar;

/**
 * Shows the value the sliding bar was let go on.
 */
class ActivityListener implements Component_Sliding_Bar.Listener {

	private final Activity activity;

	ActivityListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueSelected(String value) {
		Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
	}
}
