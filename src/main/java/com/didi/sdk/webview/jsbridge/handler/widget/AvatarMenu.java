/*
 * Wraps the menu-package AvatarMenu and turns its dismiss callback into a cancel callback. The
 * cancel fires only when the menu closes without an item being chosen. The itemChosen flag links
 * the two wrapped listeners and is reset on each show().
 */
package com.didi.sdk.webview.jsbridge.handler.widget;

import android.app.Activity;
import android.view.View;

/** Same menu as {@link com.didi.sdk.webview.jsbridge.handler.menu.AvatarMenu}, with the listener names its callers use. */
public class AvatarMenu {

    public interface ItemClickListener {
        void onItemClick(int position, String name);
    }

    public interface CancelListener {
        void onCancel();
    }

    private final com.didi.sdk.webview.jsbridge.handler.menu.AvatarMenu menu;

    /**
     * Set by the item wrapper before the caller's listener runs, so the dismiss that follows a tap
     * is ignored.
     */
    private boolean itemChosen;

    public AvatarMenu(Activity activity, View anchor, String[] items) {
        menu = new com.didi.sdk.webview.jsbridge.handler.menu.AvatarMenu(activity, anchor, items);
    }

    public void setItemClickListener(final ItemClickListener listener) {
        // With no item listener the flag is never set, so an item tap is reported as a cancel.
        menu.setOnItemClickListener(listener == null ? null
                : new com.didi.sdk.webview.jsbridge.handler.menu.AvatarMenu.ItemClickListener() {
                    @Override
                    public void onItemClick(int which, String btnText) {
                        itemChosen = true;
                        listener.onItemClick(which, btnText);
                    }
                });
    }

    public void setCancelListener(final CancelListener listener) {
        menu.setOnDismissListener(listener == null ? null
                : new com.didi.sdk.webview.jsbridge.handler.menu.AvatarMenu.DismissListener() {
                    @Override
                    public void onDismiss() {
                        if (itemChosen) {
                            return;
                        }
                        listener.onCancel();
                    }
                });
    }

    public void show() {
        // Reset before showing, so a tap during an earlier showing does not suppress cancel now.
        itemChosen = false;
        menu.show();
    }
}
