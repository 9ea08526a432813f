/*
 * Shows toasts and dialogs from anywhere. A single static field holds the last dialog shown
 * through showMessageDialog or showAlertDialog, and each of those first dismisses it, so at most
 * one such dialog is on screen. createAlertDialog only builds a dialog and leaves tracking to the
 * caller.
 */
package com.melnodex.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import com.melnodex.global.MelnodexApp;
import com.melnodex.passenger.R;

public final class DialogUtils {
    /**
     * Stays set after dismissal. dismissCurrentDialog checks isShowing, so a second dismiss is
     * skipped.
     */
    private static Dialog currentDialog;
	
	public static void dismissCurrentDialog() {
		if (currentDialog != null && currentDialog.isShowing()) {
			currentDialog.dismiss();
		}
	}

	public static void showToast(final String msg) {
		// The application instance is used as the context, so a toast can be shown without an
		// activity at hand.
		Toast.makeText(MelnodexApp.getInstance(), msg, Toast.LENGTH_SHORT)
				.show();
	}

	public static void showMessageDialog(final String msg) {
		dismissCurrentDialog();
		currentDialog = DialogUtil.createHintDialog(msg);
		currentDialog.show();
	}
	
	public static void showAlertDialog(final Context context, final String msg) {
		dismissCurrentDialog();
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_menu_more);
		builder.setTitle(context.getResources().getString(R.string.btn_hint));
		builder.setMessage(msg);
		// A null listener still closes the dialog when the button is pressed.
		builder.setNegativeButton(context.getResources().getString(R.string.btn_ok), null);
        currentDialog = builder.create();
        currentDialog.show();
	}

	/** A titled message with one button that closes it; the caller shows it. */
	public static AlertDialog createAlertDialog(final Context context, final String msg, final String title, final String button) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(button, null).create();
	}
}
