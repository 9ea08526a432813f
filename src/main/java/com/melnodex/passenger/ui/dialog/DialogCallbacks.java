/*
 * Callback interfaces that the dialogs use for button clicks and checkbox toggles.
 */
package com.melnodex.passenger.ui.dialog;

import android.view.View;

public interface DialogCallbacks {
    interface ClickListener<T extends BaseDialog> {
        /**
         * 返回true表示不要使dialog消失, 返回false按正常处理
         */
        boolean onClick(View view, T dialog);
    }

    interface CheckListener {
        void onChecked(boolean isChecked);
    }
}
