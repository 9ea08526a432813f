package com.base.basecls;

/**
 * An event for the account badge of the order screens' home (type 1000 or 1001: something new for
 * the passenger), sent through the order notifier.
 */
public class NotifyEvent {
	public final int type;

	public NotifyEvent(int type) {
		this.type = type;
	}
}
