/*
 * Annotation read at runtime from a page class, giving whether the page is enabled, four padding
 * values (all zero by default) and its transaction operation, REPLACE by default.
 */
package com.melnodex.passenger.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageConfig {

    /**
     * 页面是否启用
     */
    boolean enabled() default true;

    int[] padding() default {0, 0, 0, 0};

    /**
     * 事务操作
     */
    TransactionOp transaction() default TransactionOp.REPLACE;
}
