/*
 * Subclass of the shared service-type dialog with its own tag and factory; setListener narrows the
 * listener to this package's OrderFormListener before passing it on.
 */
package com.melnodex.passenger.ui.dialog;

import android.os.Bundle;

/**
 * The order form's name for {@link com.melnodex.passenger.ui.dialogs.ServiceTypeDialog}.
 */
public class ServiceTypeDialog extends com.melnodex.passenger.ui.dialogs.ServiceTypeDialog {
	public static final String TAG = ServiceTypeDialog.class.getSimpleName();

	public static ServiceTypeDialog newInstance(Bundle args) {
		ServiceTypeDialog f = new ServiceTypeDialog();
		f.setArguments(args);
		return f;
	}

	public void setListener(OrderFormListener listener) {
		setOrderFormListener(listener);
	}
}
