package com.melnodex.global;

/**
 * Watches the request queue: lastPushTime moves on with every failed request; once failures
 * pile up the polling is woken so the order state is read again.
 */
public final class TaskMonitor {
	public static long lastPushTime = 0L;
	private static long checked = 0L;
	static final long FAILURES_BEFORE_POLL = 3;

	private TaskMonitor() {
	}

	public static void checkTimeout() {
		if (lastPushTime - checked >= FAILURES_BEFORE_POLL) {
			checked = lastPushTime;
			Poller.poll();
		}
	}
}
