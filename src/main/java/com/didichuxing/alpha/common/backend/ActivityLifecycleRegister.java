/*
 * Fans Android activity lifecycle events out to any number of listeners held in one static queue.
 * init registers a single callback object with the Application, and each of its methods except the
 * save-instance-state one loops over the queue. Each event goes to every listener in the order the
 * listeners were added. Listeners may be added before or after init, and a listener added later
 * only sees events that happen afterwards.
 */
package com.didichuxing.alpha.common.backend;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.didichuxing.alpha.common.utils.AlphaLog;
import com.didichuxing.alpha.common.utils.CommonUtil;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * This is collector to collect Activity Status.
 */
public class ActivityLifecycleRegister {

    /**
     * A concurrent queue lets listeners be added while a dispatch loop iterates without a
     * ConcurrentModificationException, though its weakly consistent iterator may or may not reach
     * a listener added mid-loop. Nothing removes entries, and a listener added twice is called
     * twice per event.
     */
    private static Queue<ActivityLifecycleListener> mListeners = new ConcurrentLinkedQueue<ActivityLifecycleListener>();

    /**
     * ConcurrentLinkedQueue rejects null, so passing null throws NullPointerException here rather
     * than later during dispatch.
     */
    public static void addActivityLifecycleListener(ActivityLifecycleListener listener) {
        mListeners.add(listener);
    }

    /**
     * Each call registers another callback object, so calling init twice makes every listener
     * receive each event twice.
     */
    @TargetApi(14)
    public static void init(Application application) {
        // TargetApi only silences the lint warning; this runtime check keeps older devices from
        // calling a method they lack.
        if (CommonUtil.getAPILevel() >= 14){
            application.registerActivityLifecycleCallbacks(
                    new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                            // The listener call has no try/catch, so an exception from one
                            // listener ends the loop, skips the later listeners and propagates out
                            // of the framework callback.
                            for (Iterator<ActivityLifecycleListener> iterator = mListeners.iterator(); iterator.hasNext(); ){
                                ActivityLifecycleListener listener = iterator.next();
                                listener.onActivityCreated(activity, savedInstanceState);
                            }
                        }

                        @Override
                        public void onActivityDestroyed(Activity activity) {
                            for (Iterator<ActivityLifecycleListener> iterator = mListeners.iterator(); iterator.hasNext(); ){
                                ActivityLifecycleListener listener =  iterator.next();
                                listener.onActivityDestroyed(activity);
                            }
                        }

                        // Left empty because ActivityLifecycleListener has no matching method.
                        @Override
                        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                        }

                        @Override
                        public void onActivityStarted(Activity activity) {
                            for (Iterator<ActivityLifecycleListener> iterator = mListeners.iterator(); iterator.hasNext(); ){
                                ActivityLifecycleListener listener =  iterator.next();
                                listener.onActivityStarted(activity);
                            }
                        }

                        @Override
                        public void onActivityStopped(Activity activity) {
                            for (Iterator<ActivityLifecycleListener> iterator = mListeners.iterator(); iterator.hasNext(); ){
                                ActivityLifecycleListener listener =  iterator.next();
                                listener.onActivityStopped(activity);
                            }
                        }

                        @Override
                        public void onActivityResumed(Activity activity) {
                            for (Iterator<ActivityLifecycleListener> iterator = mListeners.iterator(); iterator.hasNext(); ){
                                ActivityLifecycleListener listener =  iterator.next();
                                listener.onActivityResumed(activity);
                            }
                        }

                        @Override
                        public void onActivityPaused(Activity activity) {
                            for (Iterator<ActivityLifecycleListener> iterator = mListeners.iterator(); iterator.hasNext(); ){
                                ActivityLifecycleListener listener =  iterator.next();
                                listener.onActivityPaused(activity);
                            }
                        }
                    });
        }else {
            // Nothing is registered on this path, so added listeners never receive events.
            AlphaLog.w("ActivityCollector: API < 14, so this will make a mirracle.");
        }
    }

    public interface ActivityLifecycleListener {
        void onActivityCreated(Activity activity, Bundle savedInstanceState) ;

        void onActivityDestroyed(Activity activity) ;

        void onActivityStarted(Activity activity) ;

        void onActivityStopped(Activity activity) ;

        void onActivityResumed(Activity activity) ;

        void onActivityPaused(Activity activity) ;
    }
}
