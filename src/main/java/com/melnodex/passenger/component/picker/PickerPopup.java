/*
 * Base for bottom-anchored picker popups. A subclass builds its content view and passes it to
 * createPopupWindow, after which show, dismiss and setStyle act on that window. Until
 * createPopupWindow has run with a non-null view, those three calls do nothing.
 */
package com.melnodex.passenger.component.picker;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.melnodex.passenger.lib.utils.ScreenUtil;

public abstract class PickerPopup {
    protected PopupWindow popupWindow;

    public abstract void setTitle(int resId);

    public abstract void setTitle(String text);

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void show(View parent) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The popup is placed at the bottom of the parent's window with no offset, and a call
            // made while it is already showing is skipped.
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /** The popup window's animation style; 0 shows and hides it without one. */
    public void setStyle(int style) {
        if (popupWindow != null) {
            popupWindow.setAnimationStyle(style);
        }
    }

    protected void createPopupWindow(View parent) {
        if (parent != null) {
            // The window spans the full screen width, its height wraps the content, and it is
            // focusable so it receives key and touch input.
            popupWindow = new PopupWindow(parent, ScreenUtil.getScreenWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.update();
        }
    }
}
