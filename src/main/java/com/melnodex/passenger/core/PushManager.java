package com.melnodex.passenger.core;

import com.melnodex.passenger.model.BusEvent;

import de.greenrobot.event.EventBus;

/**
 * Hands the messages the server pushes for the passenger's order (driver accepted, arrived, ...)
 * to the screens as bus events, until released.
 */
public class PushManager {
    private boolean released;

    /** A pushed message of the given event code, with its model. */
    public synchronized void onPush(int eventCode, Object data) {
        if (!released) {
            EventBus.getDefault().post(new BusEvent(eventCode, data));
        }
    }

    public synchronized void release() {
        released = true;
    }

    public synchronized void start() {
        released = false;
    }
}
