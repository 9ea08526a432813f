/*
 * Shows two text fields, prefilled from the arguments, and on OK hands the trimmed name and phone
 * to the target fragment. The target must have been set with setTargetFragment and implement
 * PickerResultListener, otherwise the edit is dropped.
 */
package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melnodex.passenger.R;

/**
 * Edits who rides (arguments "username", "phone"); the result goes to the target fragment, a
 * {@link PickerResultListener}.
 */
public class ContactEditDialog extends DialogFragment {
	public static final String TAG = ContactEditDialog.class.getSimpleName();

	public static ContactEditDialog newInstance(Bundle args) {
		ContactEditDialog f = new ContactEditDialog();
		f.setArguments(args);
		return f;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		LinearLayout box = new LinearLayout(getActivity());
		box.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(getActivity());
		name.setId(R.id.vipc_edit_name);
		name.setText(args.getString("username"));
		final EditText phone = new EditText(getActivity());
		phone.setId(R.id.vipc_edit_phone);
		// Phone input type brings up the dial-pad keyboard; it does not check the text.
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		phone.setText(args.getString("phone"));
		box.addView(name);
		box.addView(phone);
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.vipc_contact_title)
				.setView(box)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both values are trimmed but not checked, so empty strings are passed on
						// as well.
						pick(name.getText().toString().trim(), phone.getText().toString().trim());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}

	/** Gives name and phone to the target fragment. */
	public void pick(String name, String phone) {
		// A null target fails instanceof, so nothing is delivered.
		if (getTargetFragment() instanceof PickerResultListener) {
			((PickerResultListener) getTargetFragment()).onContactChanged(name, phone);
		}
	}
}
