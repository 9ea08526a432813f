/*
 * Runs loadContacts on a background thread, then on the main thread wraps contactNames in a new
 * FriendSelectAdapter, attaches it to the list and hides the progress layout.
 */
package com.melnodex.module.account;

import android.os.AsyncTask;
import android.view.View;

/** Reads the contacts off the main thread, then lists them for choosing. */
final class RecommdFriendLoadTask extends AsyncTask<Object, Object, Object> {
	private final RecommdFriendList activity;

	RecommdFriendLoadTask(RecommdFriendList activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		activity.loadContacts();
		// Null, because the loaded contacts are kept in the activity's fields.
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		activity.adapter = new FriendSelectAdapter(activity, activity.contactNames);
		activity.listView.setAdapter(activity.adapter);
		activity.progressLayout.setVisibility(View.GONE);
	}
}
