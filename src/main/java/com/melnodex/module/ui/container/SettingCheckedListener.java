/*
 * Checkbox listener that shows both URL edit fields of DHFSettingActivity when checked and hides
 * them when unchecked. It then copies the checked state into the global AppState2.debug flag, so
 * the switch changes app-wide state as well as this screen.
 */
package com.melnodex.module.ui.container;

import android.view.View;
import android.widget.CompoundButton;

import com.melnodex.global.AppState2;

final class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	SettingCheckedListener(DHFSettingActivity activity)
	{
		this.activity = activity;
	}

	final DHFSettingActivity activity;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
	    if (isChecked)
	    {
	        activity.taxiUrlEdit.setVisibility(View.VISIBLE);
	        activity.vipUrlEdit.setVisibility(View.VISIBLE);
	    } else
	    {
	    	// INVISIBLE keeps the space the fields take up, so the layout does not shift when they
	    	// hide.
	    	activity.taxiUrlEdit.setVisibility(View.INVISIBLE);
	        activity.vipUrlEdit.setVisibility(View.INVISIBLE);
	    }
		AppState2.debug = isChecked;
	}
}
