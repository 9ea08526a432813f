package com.norvizo.util.update;

import android.app.Activity;
import android.content.DialogInterface;

/** A forced update refused: the dialog closes and so does the screen behind it. */
final class ExitClickListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;

	ExitClickListener(UpdateManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (manager.context instanceof Activity) {
			((Activity) manager.context).finish();
		}
	}
}
