/*
 * Method annotation naming a BodySerializer class; unlike ResponseFormatterClass, its value has no
 * default, so every use must name one.
 */
package com.didi.sdk.net.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Request body serializer (same reading as ResponseFormatterClass).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Serialization {
    Class<? extends com.didi.sdk.codec.BodySerializer> value();
}
