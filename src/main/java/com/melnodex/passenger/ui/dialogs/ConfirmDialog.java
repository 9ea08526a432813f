/*
 * Subclass of the DHF question with its own tag; setOnConfirmListener only forwards to
 * setListener, so arguments and buttons behave as in the parent.
 */
package com.melnodex.passenger.ui.dialogs;

import android.os.Bundle;

/**
 * The VIP order's name for its question, {@link ConfirmDialogFragment}.
 */
public class ConfirmDialog extends ConfirmDialogFragment {
	public static final String TAG = ConfirmDialog.class.getSimpleName();

	public static ConfirmDialog newInstance(Bundle args) {
		ConfirmDialog f = new ConfirmDialog();
		f.setArguments(args);
		return f;
	}

	public void setOnConfirmListener(Listener listener) {
		setListener(listener);
	}
}
