package com.melnodex.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.melnodex.global.MelnodexApp;
import com.melnodex.passenger.R;

/**
 * Builds the v1 line's dialogs; callers show them. Dialogs without a context argument use the
 * screen in front (MelnodexApp.currentActivity).
 */
public final class DialogUtil {
	private DialogUtil() {
	}

	private static Context front() {
		Activity a = MelnodexApp.currentActivity;
		return a != null ? a : MelnodexApp.getInstance();
	}

	/** A hint with an OK button that only closes it. */
	public static Dialog createHintDialog(String msg) {
		Context c = front();
		return new AlertDialog.Builder(c).setTitle(c.getString(R.string.btn_hint)).setMessage(msg)
				.setPositiveButton(c.getString(R.string.btn_ok), null).create();
	}

	/** A message whose OK button runs the action. */
	public static Dialog createRunnableDialog(String msg, final Runnable action, Context context) {
		return new AlertDialog.Builder(context).setTitle(context.getString(R.string.btn_hint)).setMessage(msg).setCancelable(false)
				.setPositiveButton(context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (action != null) {
							action.run();
						}
					}
				}).create();
	}

	public static Dialog createActionDialog(String msg, Runnable action, Context context) {
		return createRunnableDialog(msg, action, context);
	}

	/** Two buttons: the first keeps things as they are, the second runs the action. */
	public static Dialog createConfirmDialog(String msg, String keepText, String confirmText, Context context, final Runnable action) {
		return new AlertDialog.Builder(context).setTitle(context.getString(R.string.btn_hint)).setMessage(msg)
				.setNegativeButton(keepText, null)
				.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (action != null) {
							action.run();
						}
					}
				}).create();
	}

	/** Shows a phone number; the call button opens the dialer with it. */
	public static Dialog createMessageDialog(final Context context, final String phone, String title) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(phone)
				.setNegativeButton(context.getString(R.string.btn_cancle), null)
				.setPositiveButton(context.getString(R.string.btn_call), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
						dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(dial);
					}
				}).create();
	}

	/**
	 * A message with one button per name: names[0] gets the first listener (negative when there
	 * are two), the last name the positive button. A missing listener only closes the dialog.
	 */
	public static AlertDialog createButtonsDialog(Context context, String title, String msg, String[] names,
			DialogInterface.OnClickListener... listeners) {
		AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(msg);
		if (title != null) {
			b.setTitle(title);
		}
		if (names.length == 1) {
			b.setPositiveButton(names[0], listeners.length > 0 ? listeners[0] : null);
		} else if (names.length >= 2) {
			b.setNegativeButton(names[0], listeners.length > 0 ? listeners[0] : null);
			if (names.length > 2) {
				b.setNeutralButton(names[1], listeners.length > 1 ? listeners[1] : null);
			}
			int last = names.length - 1;
			b.setPositiveButton(names[last], listeners.length > last ? listeners[last] : null);
		}
		return b.create();
	}

	public static ProgressDialog createProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}
}
