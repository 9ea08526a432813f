package com.melnodex.passenger.ui.dialog;

import com.melnodex.passenger.poi.PoiAddress;

/**
 * Told the place picked in an {@link AddressPickerDialog}; callbackType is the "taxiOrVip" tag it
 * was opened with.
 */
public interface AddressSelectListener {
	void onPoiSelected(PoiAddress poi, int callbackType);
}
