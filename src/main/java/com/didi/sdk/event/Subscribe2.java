package com.didi.sdk.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a receiver method taking one {@link BusEvent}; stores deliver their events to it on the
 * main thread (see com.didi.sdk.cache.BaseStore#registerReceiver).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe2 {
}
