package com.didi.sdk.net.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Decoder that turns the response body into the callback's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ResponseParser {
    /** Decoder of the response body. */
    Class<? extends com.didi.sdk.codec.ResponseDecoder<?>> value() default com.didi.sdk.parser.JsonResponseParser.class;
}
