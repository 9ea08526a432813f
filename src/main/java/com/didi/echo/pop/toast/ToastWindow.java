/*
 * Backend contract: EchoToast sets one params kind and the dismiss callback, then calls show and
 * dismiss. T is the host type.
 */
package com.didi.echo.pop.toast;

import android.content.Context;

public interface ToastWindow<T> {
    void setCallback(T host, EchoToast.DismissCallback callback);

    void show();

    void dismiss();

    void setProgressParams(Context context, ProgressParams params);

    void setSimpleParams(Context context, SimpleParams params);

    void setComplexParams(Context context, ComplexParams params);
}
