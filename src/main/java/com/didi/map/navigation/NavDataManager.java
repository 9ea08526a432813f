/*
 * Holds the single NavDataManager of the process and passes each navigation event to two listener
 * sets, NavStateListener and RouteStateListener, which receive the same event under different
 * method names. notifyNaviStarted records a start time, and notifyNaviFinished hands that time to
 * both sets. The lists are copy-on-write, so a listener can be added or removed during a
 * notification; the loop already running still walks the old snapshot.
 */
package com.didi.map.navigation;

import com.tencent.map.ama.route.data.Route;
import com.tencent.map.location.LocationResult;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide hub of navigation progress: the guidance side reports a route being set, started,
 * recomputed, positions and the end of a navigation; every registered listener hears it.
 */
public final class NavDataManager {
	private static final NavDataManager INSTANCE = new NavDataManager();

	private final CopyOnWriteArrayList<NavStateListener> stateListeners = new CopyOnWriteArrayList<NavStateListener>();
	private final CopyOnWriteArrayList<RouteStateListener> routeListeners = new CopyOnWriteArrayList<RouteStateListener>();
	/**
	 * Zero until the first notifyNaviStarted, so a finish reported before any start gives 0 as the
	 * start time.
	 */
	private long startTime;

	private NavDataManager() {
	}

	public static NavDataManager getInstance() {
		return INSTANCE;
	}

	public void addListener(NavStateListener listener) {
		// Null and duplicate registrations are ignored, so each listener hears an event once per
		// notification.
		if (listener != null && !stateListeners.contains(listener)) {
			stateListeners.add(listener);
		}
	}

	public void removeListener(NavStateListener listener) {
		stateListeners.remove(listener);
	}

	public void addListener(RouteStateListener listener) {
		if (listener != null && !routeListeners.contains(listener)) {
			routeListeners.add(listener);
		}
	}

	public void removeListener(RouteStateListener listener) {
		routeListeners.remove(listener);
	}

	public void notifyNaviStarted(Route route, int mode) {
		startTime = System.currentTimeMillis();
		// State listeners are told before route listeners, each in the order they registered.
		for (NavStateListener l : stateListeners) {
			l.onNaviStarted(route, mode);
		}
		for (RouteStateListener l : routeListeners) {
			l.onRouteChanged(route, mode);
		}
	}

	public void notifyRouteRecomputed(Route route) {
		for (NavStateListener l : stateListeners) {
			l.onRouteRecomputed(route);
		}
		for (RouteStateListener l : routeListeners) {
			l.onNewRoute(route);
		}
	}

	public void notifyPosition(LocationResult location, MatchedPosition position) {
		// Each listener gets the raw location and then the matched position before the next
		// listener is called.
		for (NavStateListener l : stateListeners) {
			l.onLocationResult(location);
			l.onMatchedPosition(position);
		}
		for (RouteStateListener l : routeListeners) {
			l.onLocationResult(location);
			l.onMatchedPosition(position);
		}
	}

	public void notifyNaviFinished(boolean voiceEnabled) {
		long end = System.currentTimeMillis();
		for (NavStateListener l : stateListeners) {
			l.onNaviFinished(startTime, end, voiceEnabled);
		}
		for (RouteStateListener l : routeListeners) {
			l.onNaviEnded(startTime, end, voiceEnabled);
		}
	}
}
