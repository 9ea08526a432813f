/*
 * Keeps a single static EventListener slot; each setListener call replaces it, and null empties
 * it.
 */
package com.didi.sdk.payment.view.event;

public class ListenerHolder {

    private static EventListener listener = null;

    public static EventListener getListener() {
        return listener;
    }

    public static void setListener(EventListener listener) {
        ListenerHolder.listener = listener;
    }
}
