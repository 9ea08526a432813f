/*
 * Negative-button handler for the optional-update notice dialog; it only dismisses that dialog.
 */
package com.norvizo.util.update;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	
	final UpdateManager manager;

	CancelClickListener(UpdateManager arg0)
	{
		manager = arg0;
	}
	
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
