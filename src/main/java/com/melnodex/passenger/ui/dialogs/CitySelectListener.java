package com.melnodex.passenger.ui.dialogs;

import com.melnodex.passenger.data.CityInfo;

/**
 * Told the entry picked in a {@link CityPickerFragment}; tag is the one it was opened with.
 */
public interface CitySelectListener {
	void onCitySelected(CityInfo cityInfo, int tag);
}
