/*
 * Turns the app's logging on or off to match the debug switch each time it flips.
 */
package com.melnodex.module.ui.container;

import android.widget.CompoundButton;

import com.melnodex.utils.Logger;

/** Debug log switch. */
final class DebugLogToggleListener implements CompoundButton.OnCheckedChangeListener {
	final DHFSettingActivity activity;

	DebugLogToggleListener(DHFSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked enables Logger output; unchecked disables it.
		Logger.setEnabled(isChecked);
	}
}
