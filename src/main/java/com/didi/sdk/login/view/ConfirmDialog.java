/*
 * Gives a CommonDialog a single button by setting ButtonType.ONE right after construction.
 */
package com.didi.sdk.login.view;

import android.content.Context;

/** A one-button {@link CommonDialog}. */
public class ConfirmDialog extends CommonDialog {
    public ConfirmDialog(Context context) {
        super(context);
        setButtonType(ButtonType.ONE);
    }
}
