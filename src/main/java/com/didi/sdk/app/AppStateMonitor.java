/*
 * Tracks whether the app is in the foreground by counting activities between onStart and onStop in
 * the lifecycle callbacks. Listeners hear only the changes from zero to one and from one to zero.
 * The one shared instance does nothing until init registers it with an Application. Listeners are
 * kept in a copy-on-write list, so a listener may add or remove listeners during a notification.
 */
package com.didi.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Foreground/background state of the app, from the activities started and stopped: listeners
 * hear 1 when the first activity starts and 0 when the last one stops. {@link #init(Application)}
 * (done by SdkInitializer) starts the watching.
 */
public class AppStateMonitor implements Application.ActivityLifecycleCallbacks {
    public static final int STATE_BACKGROUND = 0;
    public static final int STATE_FOREGROUND = 1;

    public interface AppStateListener {
        void onAppStateChanged(int state);
    }

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();
    /**
     * notifyState iterates a snapshot, so changing the list inside a callback throws nothing and
     * does not affect the current round.
     */
    private final CopyOnWriteArrayList<AppStateListener> listeners = new CopyOnWriteArrayList<AppStateListener>();
    private Application application;
    /**
     * Number of activities started and not yet stopped.
     */
    private int started;

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application app) {
        // Only the first non-null Application is kept; later calls are ignored, so callbacks are
        // never registered twice, which would double every count.
        if (application == null && app != null) {
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addListener(AppStateListener listener) {
        // Duplicates (by equals) are skipped, so one listener is told once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyState(int state) {
        for (AppStateListener l : listeners) {
            l.onAppStateChanged(state);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old count: 0→1 reports foreground, 1→2 stays silent.
        if (started++ == 0) {
            notifyState(STATE_FOREGROUND);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count at zero when an activity started before init is stopped; 1→0
        // reports background.
        if (started > 0 && --started == 0) {
            notifyState(STATE_BACKGROUND);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
