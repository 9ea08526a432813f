/*
 * Only onActivityResumed acts: each resume hands that activity to PushManager2, so the reference
 * always names the most recently resumed activity. Every other callback is empty, so nothing here
 * clears the reference when that activity pauses or is destroyed. Takes effect once registered
 * with the Application.
 */
package com.didi.message.library.push;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps PushManager2 pointed at the activity in front, so a pulled message shows over it.
 */
public class PushActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        PushManager2.getInstance().setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
