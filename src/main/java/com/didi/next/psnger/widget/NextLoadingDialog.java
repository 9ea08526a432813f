package com.didi.next.psnger.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.next.psnger.R;

/**
 * Loading dialog of the order module: a layout with a text (id next_loading_text) that is
 * updated while it shows; stopAnim closes it.
 */
public class NextLoadingDialog extends Dialog {

    private View contentView;
    private TextView textView;

    public NextLoadingDialog(Context context, int theme) {
        super(context, theme);
        setCancelable(false);
    }

    public void setViewLayout(int layoutId) {
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        textView = (TextView) contentView.findViewById(R.id.next_loading_text);
        setContentView(contentView);
    }

    public void setDialogTxt(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void stopAnim() {
        if (isShowing()) {
            dismiss();
        }
    }
}
