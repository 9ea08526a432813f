package com.melnodex.passenger.common;

import com.melnodex.passenger.data.Passenger;

import java.util.Observable;

/**
 * What the order screens share: the notifier their events go out on (order command results as
 * Bundles, NotifyEvents, notices) and the passenger's state there.
 */
public final class AppContext {

	/** Tells its observers each event posted. */
	public static final class Notifier extends Observable {
		public void post(Object event) {
			setChanged();
			notifyObservers(event);
		}
	}

	public static final Notifier notifier = new Notifier();

	public static Passenger passenger = new Passenger();

	private AppContext() {
	}
}
