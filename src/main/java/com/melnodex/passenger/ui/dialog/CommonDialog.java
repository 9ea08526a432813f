package com.melnodex.passenger.ui.dialog;

import android.content.Context;

/**
 * Base of the app's common confirm dialogs; {@link DialogBuilder.OnButtonClickListener}
 * receives the dialog as this type.
 */
public abstract class CommonDialog<T extends BaseDialog> extends BaseDialog<T> {

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonDialog(Context context) {
        super(context);
    }
}
