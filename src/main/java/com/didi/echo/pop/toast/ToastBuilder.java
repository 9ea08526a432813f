/*
 * Base for params builders; it holds the Context their setters use for resources.
 */
package com.didi.echo.pop.toast;

import android.content.Context;

public abstract class ToastBuilder<P> {
    protected Context context;

    public ToastBuilder(Context context) {
        this.context = context;
    }

    public abstract P build();
}
