/*
 * Lets an RPC method's callback parameter choose the thread for its failure callback; RpcFactory
 * reads it from the last parameter.
 */
package com.didi.sdk.net.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Thread the callback parameter is called on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface CallbackThread {
    ThreadType value() default ThreadType.MAIN;
}
