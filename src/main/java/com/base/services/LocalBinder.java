package com.base.services;

import android.os.Binder;

/**
 * Binder handed to clients bound in the same process; it gives them the service itself.
 */
public class LocalBinder extends Binder {

	private final LocalService service;

	public LocalBinder(LocalService service) {
		this.service = service;
	}

	public LocalService getService() {
		return service;
	}
}
