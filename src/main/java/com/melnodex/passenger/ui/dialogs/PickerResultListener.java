package com.melnodex.passenger.ui.dialogs;

import com.melnodex.passenger.data.CityInfo;

/**
 * Told what the VIP order's pickers picked: the passenger's name and phone, or an option (as a
 * CityInfo) with the tag its {@link OptionPickerDialog} was opened with.
 */
public interface PickerResultListener {
	void onContactChanged(String name, String phone);

	void onCityPicked(CityInfo city, int tag);
}
