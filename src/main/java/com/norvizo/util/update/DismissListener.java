/*
 * Dismiss listener set on the update notice dialog; it reads the manager's context into a local
 * and does nothing more.
 */
package com.norvizo.util.update;

import android.content.Context;
import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
	final UpdateManager manager;
	
	DismissListener(UpdateManager arg0) {
		manager = arg0;
	}

	public final void onDismiss(DialogInterface arg0) {
		Context context = manager.context;
	}

}
