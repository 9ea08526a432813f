package com.didi.sdk.net.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Serializer that writes the request body.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ResponseFormatterClass {
    /** Serializer of the request body. */
    Class<? extends com.didi.sdk.codec.BodySerializer> value() default com.didi.sdk.codec.MapBodySerializer.class;
}
