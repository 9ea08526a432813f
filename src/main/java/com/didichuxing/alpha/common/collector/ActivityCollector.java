/*
 * Keeps a bounded history of activity class names, appended each time an activity resumes, for
 * Record to attach. init registers one lifecycle listener through ActivityLifecycleRegister, and
 * only its resume callback does anything. Readers get a copy taken under the same lock the
 * listener uses, so they never see the list mid-change.
 */
package com.didichuxing.alpha.common.collector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.backend.ActivityLifecycleRegister;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The last activities shown (at most AlphaConfig.ACTIVITY_QUEUE_MAX_LEN), newest last.
 */
public class ActivityCollector {
    /**
     * Guarded by its own monitor; an activity resumed again is added again, so the list may repeat
     * names.
     */
    private static final LinkedList<String> sRecent = new LinkedList<>();
    private static boolean sRegistered;

    public static synchronized void init(Context context) {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        ActivityLifecycleRegister.addActivityLifecycleListener(new ActivityLifecycleRegister.ActivityLifecycleListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                synchronized (sRecent) {
                    sRecent.add(activity.getClass().getName());
                    // Drops the oldest entries: with a cap of 3 and A, B, C held, resuming D
                    // leaves B, C, D.
                    while (sRecent.size() > AlphaConfig.ACTIVITY_QUEUE_MAX_LEN) {
                        sRecent.removeFirst();
                    }
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }
        });
    }

    public static List<String> getRecentActivities() {
        synchronized (sRecent) {
            return new ArrayList<>(sRecent);
        }
    }
}
