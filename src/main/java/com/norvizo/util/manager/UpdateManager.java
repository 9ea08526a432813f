package com.norvizo.util.manager;

import android.content.Context;

/** The app-wide update helper, made once at start-up (MelnodexApp). */
public class UpdateManager {
	private final Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}
}
