/*
 * Queries the contacts provider for the display name and number of each phone entry when the
 * dialog is built, keeps them as name/number pairs and lists them as "name  number" rows. Tapping
 * row i sends pair i to the target fragment if it is a PickerResultListener. A contact with
 * several numbers appears once per number.
 */
package com.melnodex.passenger.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;

import com.melnodex.passenger.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts with a number, to pick who rides; the pick goes to the target fragment, a
 * {@link PickerResultListener}. Without access to the contacts the list is empty.
 */
public class ContactListDialog extends DialogFragment {
	public static final String TAG = ContactListDialog.class.getSimpleName();

	/**
	 * Each element is {name, number}, in the order the provider returned them; row i of the list
	 * is element i.
	 */
	private final List<String[]> contacts = new ArrayList<String[]>();

	public static ContactListDialog newInstance() {
		return new ContactListDialog();
	}

	/**
	 * Called on every dialog build; clearing first keeps a re-created dialog from listing contacts
	 * twice.
	 */
	private void load() {
		contacts.clear();
		Cursor c = null;
		try {
			c = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
			// A null cursor leaves the list empty.
			while (c != null && c.moveToNext()) {
				contacts.add(new String[] {c.getString(0), c.getString(1)});
			}
		} catch (SecurityException e) {
			contacts.clear();
		} finally {
			// The cursor is closed on every path, including the exception.
			if (c != null) {
				c.close();
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		load();
		String[] rows = new String[contacts.size()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = contacts.get(i)[0] + "  " + contacts.get(i)[1];
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.vipc_contacts)
				.setItems(rows, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes the same list the rows were built from, since nothing
						// reloads it between build and tap.
						if (getTargetFragment() instanceof PickerResultListener) {
							((PickerResultListener) getTargetFragment()).onContactChanged(
									contacts.get(which)[0], contacts.get(which)[1]);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
