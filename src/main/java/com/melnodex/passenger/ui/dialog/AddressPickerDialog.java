package com.melnodex.passenger.ui.dialog;

import android.os.Bundle;

import com.melnodex.passenger.poi.PoiAddress;

/**
 * The order form's name for {@link com.melnodex.passenger.ui.dialogs.AddressPickerDialog}: the pick
 * goes to {@link #listener} as a {@link PoiAddress} (name shown, detailed address).
 */
public class AddressPickerDialog extends com.melnodex.passenger.ui.dialogs.AddressPickerDialog {
	public static final String TAG = AddressPickerDialog.class.getSimpleName();

	public AddressSelectListener listener;

	public static AddressPickerDialog newInstance(Bundle args) {
		AddressPickerDialog f = new AddressPickerDialog();
		f.setArguments(args);
		return f;
	}

	@Override
	protected void deliver(String name, String address, double lat, double lng, int tag) {
		if (listener != null) {
			listener.onPoiSelected(new PoiAddress(name, address, lat, lng), tag);
		} else {
			super.deliver(name, address, lat, lng, tag);
		}
	}
}
