/*
 * Static helpers that build alert dialog content in code. buildView stacks an icon, a title, a
 * message, a custom view and a row of buttons in a vertical layout with a white rounded
 * background. It adds each part only when it is given and tags the parts with framework ids so
 * callers can find them. iconRes maps an icon type to a framework drawable, and dp converts
 * density-independent sizes to pixels for these layouts and for LoadingDialog's.
 */
package com.didi.sdk.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the content of the SDK's alert dialogs: an optional icon, title, message or custom view,
 * and one or two buttons (negative left, positive right).
 */
public class AlertController {

    public enum IconType {
        INFO, RIGHT, ALERT, ERROR
    }

    /** Framework icon standing for an icon type. */
    public static int iconRes(IconType type) {
        // A null type maps to 0, which buildView takes as no icon.
        if (type == null) {
            return 0;
        }
        switch (type) {
            case RIGHT:
                return android.R.drawable.checkbox_on_background;
            case ALERT:
            case ERROR:
                return android.R.drawable.ic_dialog_alert;
            // INFO and any other type fall back to the info icon.
            default:
                return android.R.drawable.ic_dialog_info;
        }
    }

    static int dp(Context c, float v) {
        // The result is cut toward zero: 20 dp at density 1.5 is 30 px, and 6.5 dp at density 1.5
        // is 9 px rather than 9.75.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, c.getResources().getDisplayMetrics());
    }

    /**
     * The dialog view. Views carry ids android.R.id.icon, title, message, button1 (positive) and
     * button2 (negative); absent parts are left out.
     */
    public static View buildView(Context c, int iconRes, CharSequence title, CharSequence message, View customView,
                                 CharSequence positive, View.OnClickListener onPositive,
                                 CharSequence negative, View.OnClickListener onNegative) {
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(c, 20);
        root.setPadding(pad, pad, pad, dp(c, 12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(c, 6));
        root.setBackgroundDrawable(bg);
        root.setMinimumWidth(dp(c, 270));

        // 0 means no icon, so no view with the icon id is added.
        if (iconRes != 0) {
            ImageView icon = new ImageView(c);
            icon.setId(android.R.id.icon);
            icon.setImageResource(iconRes);
            root.addView(icon, new LinearLayout.LayoutParams(dp(c, 48), dp(c, 48)));
        }
        // Null and empty titles are both skipped, and so are null and empty messages below.
        if (!TextUtils.isEmpty(title)) {
            TextView t = new TextView(c);
            t.setId(android.R.id.title);
            t.setText(title);
            t.setTextColor(Color.BLACK);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            t.setGravity(Gravity.CENTER);
            t.setPadding(0, dp(c, 8), 0, 0);
            root.addView(t, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(message)) {
            TextView m = new TextView(c);
            m.setId(android.R.id.message);
            m.setText(message);
            m.setTextColor(Color.DKGRAY);
            m.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            m.setGravity(Gravity.CENTER);
            m.setPadding(0, dp(c, 8), 0, dp(c, 8));
            root.addView(m, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (customView != null) {
            // A view can have only one parent, so a custom view that is still attached elsewhere
            // is detached first; addView would throw otherwise.
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            root.addView(customView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The button row appears only if at least one label is non-empty; each button gets width 0
        // and weight 1, so two buttons split the row evenly and one fills it.
        if (!TextUtils.isEmpty(positive) || !TextUtils.isEmpty(negative)) {
            LinearLayout buttons = new LinearLayout(c);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setPadding(0, dp(c, 8), 0, 0);
            // Negative is added first, so it sits on the left.
            if (!TextUtils.isEmpty(negative)) {
                buttons.addView(button(c, android.R.id.button2, negative, onNegative, Color.rgb(0x66, 0x66, 0x66)),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (!TextUtils.isEmpty(positive)) {
                buttons.addView(button(c, android.R.id.button1, positive, onPositive, Color.rgb(0xFF, 0x8A, 0x00)),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    private static Button button(Context c, int id, CharSequence text, View.OnClickListener l, int color) {
        Button b = new Button(c);
        b.setId(id);
        b.setText(text);
        b.setTextColor(color);
        // A null listener leaves the button without a click action.
        b.setOnClickListener(l);
        return b;
    }
}
