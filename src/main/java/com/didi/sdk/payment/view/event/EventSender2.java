/*
 * Packs a context, title and message into a new EventData and hands it to whatever listener
 * ListenerHolder holds at the moment of the call. With no listener set, nothing is built or sent.
 */
package com.didi.sdk.payment.view.event;

import android.content.Context;

public class EventSender2 {

    public static void send(Context context, String title, String message) {
        EventListener listener = ListenerHolder.getListener();
        if (listener != null) {
            EventData data = new EventData();
            data.setContext(context);
            data.setTitle(title);
            data.setMessage(message);
            listener.onEvent(data);
        }
    }
}
