package com.didi.sdk.net.rpc.http.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Short spelling of {@link com.didi.sdk.net.rpc.http.annotation.HttpPost2}: HTTP POST.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface b_2 {
}
