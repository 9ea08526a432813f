/*
 * Turns every broadcast this receiver gets into bus event 40003 for the activity; the intent's
 * content is not read.
 */
package com.melnodex.passenger.ui.container;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melnodex.passenger.model.BusEvent;

import de.greenrobot.event.EventBus;

/**
 * Tells the activity (event 40003) when the connectivity changes.
 */
final class NetworkReceiver extends BroadcastReceiver {
    private final DHFMainActivity activity;

    NetworkReceiver(DHFMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While the activity is finishing the broadcast is dropped, not queued.
        if (!activity.isFinishing()) {
            EventBus.getDefault().post(new BusEvent(40003));
        }
    }
}
