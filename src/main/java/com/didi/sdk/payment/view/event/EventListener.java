/*
 * Receives each EventData that EventSender2.send builds, once it is registered in ListenerHolder.
 */
package com.didi.sdk.payment.view.event;

public interface EventListener {

    void onEvent(EventData data);
}
