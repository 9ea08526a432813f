/*
 * Dismiss listener registered on the download progress dialog; it keeps the manager but does
 * nothing on dismissal.
 */
package com.norvizo.util.update;

import android.content.DialogInterface;

final class DownloadDismissListener implements android.content.DialogInterface.OnDismissListener {
	
	final UpdateManager manager;

	DownloadDismissListener(UpdateManager arg0)
	{
		manager = arg0;
	}

	public final void onDismiss(DialogInterface arg0)
	{
	}
}
