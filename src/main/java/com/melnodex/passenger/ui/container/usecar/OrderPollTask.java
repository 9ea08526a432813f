/*
 * Runs on the Timer's thread but does all view work in a post to the main thread. There it
 * rewrites statusHintView from isSearching on each tick.
 */
package com.melnodex.passenger.ui.container.usecar;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Every 3 s, the choose-driver screen's hint says whether the order still waits for answers.
 */
final class OrderPollTask extends TimerTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final FragmentChooseDriver fragment;

    OrderPollTask(FragmentChooseDriver fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The fragment can be detached, or its hint view not yet built, when a tick
                // arrives. In that case the tick does nothing.
                if (fragment.isAdded() && fragment.statusHintView != null) {
                    fragment.statusHintView.setText(fragment.getString(fragment.isSearching
                            ? com.melnodex.passenger.R.string.dhf_searching_drivers
                            : com.melnodex.passenger.R.string.dhf_choose_driver_now));
                }
            }
        });
    }
}
