/*
 * Each show() builds a dialog with no title, held at the bottom of the screen, with one full-width
 * button per item and a final cancel button. An item tap calls the item listener with its index
 * and text, then closes the dialog; cancel only closes it. Every close, by a button, the back key
 * or dismiss(), passes through the dialog's dismiss listener, so an item tap reports both
 * callbacks.
 */
package com.didi.sdk.webview.jsbridge.handler.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A bottom menu of choices (e.g. "take photo", "choose from album") with a cancel button; a tap
 * tells the item listener, and closing it in any way tells the dismiss listener.
 */
public class AvatarMenu {

    public interface ItemClickListener {
        void onItemClick(int which, String btnText);
    }

    public interface DismissListener {
        void onDismiss();
    }

    private final Activity activity;
    private final String[] items;
    private ItemClickListener itemClickListener;
    private DismissListener dismissListener;
    private Dialog dialog;

    public AvatarMenu(Activity activity, View anchor, String[] items) {
        this.activity = activity;
        // A null array becomes empty, leaving only the cancel button.
        this.items = items == null ? new String[0] : items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        // No dialog is built for a missing or finishing activity, so no listener is ever called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.length; i++) {
            // Copied into a final local so each button's listener reports its own index.
            final int which = i;
            Button b = new Button(activity);
            b.setText(items[i]);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Listeners are read at tap time, so ones set after show() still apply.
                        itemClickListener.onItemClick(which, items[which]);
                    }
                    // Runs after the item listener, so the dismiss callback always follows the
                    // item callback.
                    dismiss();
                }
            });
            root.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        Button cancel = new Button(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each show() builds a new dialog and this field then refers only to that one.
        dialog = new Dialog(activity);
        // The window rejects feature requests made after content is added, so this must precede
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when the menu was never shown or is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
