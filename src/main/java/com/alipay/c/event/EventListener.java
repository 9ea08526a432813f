/*
 * Callback that receives one application event type with untyped varargs.
 */
package com.alipay.c.event;

public interface EventListener {

    void onEvent(EventType eventType, Object... objects);
}
