/*
 * Method annotation naming a ResponseDecoder class; unlike ResponseParser, its value has no
 * default, so every use must name one.
 */
package com.didi.sdk.net.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Response decoder (same reading as ResponseParser).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Deserialization {
    Class<? extends com.didi.sdk.codec.ResponseDecoder<?>> value();
}
