/*
 * Shows a bottom dialog with no title, built from a list of ShareParams, with one full-width
 * button per entry and an optional top icon. A tap closes the dialog, tells the listener which
 * entry was chosen, and runs at most one follow-up. A share model comes first, otherwise a refresh
 * title, otherwise a close title. Nothing is shown for a missing or finishing activity or an empty
 * list.
 */
package com.didi.sdk.webview.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

/**
 * The page's share/more menu: one button per entrance the page declared (initEntrance). A tap
 * tells the listener of the channel, then: a share entrance hands its share model on, "refresh
 * page" asks for a reload (onShareComplete), "page close" closes the page (onDismiss).
 */
public class ShareMenu {
    private Dialog dialog;

    public void show(Activity activity, final List<ShareParams> items, final ShareActionListener listener) {
        if (activity == null || activity.isFinishing() || items == null || items.isEmpty()) {
            return;
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (final ShareParams item : items) {
            Button b = new Button(activity);
            // Null or empty content falls back to the title, e.g. content "" with title "Copy
            // link" shows "Copy link".
            b.setText(item.content == null || item.content.length() == 0 ? item.title : item.content);
            // action is used as a drawable resource id, only when positive; an id that fails to
            // resolve leaves a plain button.
            if (item.action > 0) {
                try {
                    b.setCompoundDrawablesWithIntrinsicBounds(0, item.action, 0, 0);
                } catch (RuntimeException ignored) {
                    // not a drawable id
                }
            }
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes first, even when there is no listener.
                    dismiss();
                    if (listener == null) {
                        return;
                    }
                    listener.onChannelClick(item);
                    // An entry with both a share model and the refresh title reports only the
                    // model.
                    if (item.shareModel != null) {
                        listener.onShareModelReady(item.shareModel);
                    } else if (ShareParams.REFRESH_PAGE.equals(item.title)) {
                        listener.onShareComplete();
                    } else if (ShareParams.PAGE_CLOSE.equals(item.title)) {
                        listener.onDismiss();
                    }
                }
            });
            root.addView(b, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Each show() replaces the stored dialog, so dismiss() closes only the latest one.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
