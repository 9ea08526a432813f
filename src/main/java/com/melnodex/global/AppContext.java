package com.melnodex.global;

/** Process state the polling receivers read: the order status last polled. */
public final class AppContext {
	private static final AppContext instance = new AppContext();

	public volatile int state = 0;

	private AppContext() {
	}

	public static AppContext getInstance() {
		return instance;
	}
}
