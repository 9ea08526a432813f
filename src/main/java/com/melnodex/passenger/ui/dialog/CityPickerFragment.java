/*
 * Passes the picked city and its tag to listener when one is set, and otherwise falls back to the
 * parent class's deliver.
 */
package com.melnodex.passenger.ui.dialog;

import android.os.Bundle;

import com.melnodex.passenger.data.CityInfo;

/**
 * The order form's name for {@link com.melnodex.passenger.ui.dialogs.CityPickerFragment}: the pick
 * goes to {@link #listener}.
 */
public class CityPickerFragment extends com.melnodex.passenger.ui.dialogs.CityPickerFragment {
	public static final String TAG = CityPickerFragment.class.getSimpleName();

	/**
	 * Public, so the caller sets it after newInstance and before a city is picked.
	 */
	public CitySelectListener listener;

	public static CityPickerFragment newInstance(Bundle args) {
		CityPickerFragment f = new CityPickerFragment();
		f.setArguments(args);
		return f;
	}

	@Override
	protected void deliver(CityInfo city, int tag) {
		if (listener != null) {
			listener.onCitySelected(city, tag);
		} else {
			super.deliver(city, tag);
		}
	}
}
