/*
 * A DialogFragment that shows a spinner and an optional message on a translucent dark rounded
 * panel. setMessage may be called before or after the view exists: it stores the text and the
 * cancel flag and updates the live text view if there is one. The message is saved in the instance
 * state and read back in onCreateDialog, so a recreated dialog shows the same text.
 */
package com.didi.sdk.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a message, as a DialogFragment. */
public class LoadingDialog extends DialogFragment {
    private CharSequence message;
    private boolean cancelableFlag;
    private TextView messageView;

    public LoadingDialog() {
    }

    public void setMessage(CharSequence message, boolean cancelable) {
        this.message = message;
        this.cancelableFlag = cancelable;
        setCancelable(cancelable);
        if (messageView != null) {
            messageView.setText(message);
            // An empty or null message hides the text view, leaving only the spinner.
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public void setContent(CharSequence message, boolean cancelable) {
        setMessage(message, cancelable);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The cancel flag is taken from isCancelable, which DialogFragment restores itself, so
            // only the message needs its own saved key.
            message = savedInstanceState.getCharSequence("message");
            cancelableFlag = isCancelable();
        }
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(cancelableFlag);
        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = AlertController.dp(inflater.getContext(), 16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        // The corner radius is half the 16 dp padding.
        bg.setCornerRadius(pad / 2f);
        root.setBackgroundDrawable(bg);
        root.addView(new ProgressBar(inflater.getContext()));
        messageView = new TextView(inflater.getContext());
        messageView.setId(android.R.id.message);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        root.addView(messageView);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreateDialog reads back.
        outState.putCharSequence("message", message);
    }
}
