package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.EditText;

import com.melnodex.passenger.R;
import com.melnodex.passenger.location.PoiAddress;

/**
 * Asks for an address. Arguments: "taxiOrVip" (the tag given back with the pick), "address" (the
 * text to start from), "city" (the order's city, put before the address as its detail). An empty
 * text picks nothing.
 */
public class AddressPickerDialog extends DialogFragment {
	public static final String TAG = AddressPickerDialog.class.getSimpleName();

	public AddressSelectListener addressSelectListener;
	private EditText input;

	public static AddressPickerDialog newInstance(Bundle args) {
		AddressPickerDialog f = new AddressPickerDialog();
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		input = new EditText(getActivity());
		input.setId(R.id.address_input);
		input.setSingleLine(true);
		input.setText(args.getString("address"));
		input.setHint(R.string.address_picker_hint);
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getString("city") != null ? args.getString("city") : getString(R.string.address_picker_hint))
				.setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						pick(input.getText().toString().trim());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	/** Gives the address back to the listener (nothing for an empty text). */
	public void pick(String address) {
		if (TextUtils.isEmpty(address)) {
			return;
		}
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		String city = args.getString("city");
		String detail = TextUtils.isEmpty(city) ? address : city + " " + address;
		deliver(address, detail, args.getInt("taxiOrVip"));
	}

	protected void deliver(String address, String detail, int tag) {
		if (addressSelectListener != null) {
			addressSelectListener.onAddressSelected(new PoiAddress(address, detail, 0, 0), tag);
		}
	}
}
