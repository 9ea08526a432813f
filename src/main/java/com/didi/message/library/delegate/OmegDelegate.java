package com.didi.message.library.delegate;

/**
 * Holds one EventReporter for the process; getEvent returns null until setEvent is called.
 */
public enum OmegDelegate {
	
	INSTANCE;
	
	private EventReporter event;

	public EventReporter getEvent() {
		return event;
	}

	public void setEvent(EventReporter event) {
		this.event = event;
	}
}
