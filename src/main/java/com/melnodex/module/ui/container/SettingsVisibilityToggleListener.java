/*
 * Shows or hides the simulation fields with the switch and records the choice in AppState2.inited,
 * which the save button checks before storing the typed city and position.
 */
package com.melnodex.module.ui.container;

import android.view.View;
import android.widget.CompoundButton;

import com.melnodex.global.AppState2;

/** Location simulation switch: checked shows the city and coordinate fields and turns simulation on. */
final class SettingsVisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
	final DHFSettingActivity activity;

	SettingsVisibilityToggleListener(DHFSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// INVISIBLE rather than GONE, so the hidden fields keep their space in the layout.
		int v = isChecked ? View.VISIBLE : View.INVISIBLE;
		activity.cityEdit.setVisibility(v);
		activity.latitudeEdit.setVisibility(v);
		activity.longitudeEdit.setVisibility(v);
		AppState2.inited = isChecked;
	}
}
