package com.melnodex.passenger.ui.dialogs;

import com.melnodex.passenger.location.PoiAddress;

/**
 * Told the place picked in an {@link AddressPickerDialog}; tag is the one it was opened with.
 */
public interface AddressSelectListener {
	void onAddressSelected(PoiAddress poiAddress, int tag);
}
