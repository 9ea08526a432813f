/*
 * Keeps a reference to the activity that registers it; its click handler takes no action.
 */
package com.norvizo.util.pic;

import android.view.View;

final class AdClickListener implements android.view.View.OnClickListener {

	final SelectImageActivity activity;

	AdClickListener(SelectImageActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onClick(View arg0) {
	}
}
