package com.melnodex.global;

/** Wakes the order-status polling (PassengerPollingTask) for an immediate pass. */
public final class Poller {
	private Poller() {
	}

	public static void poll() {
		PassengerPollingTask.wake();
	}
}
