/*
 * Makes a TextView render HTML markup in any plain String given as its text, whether set from code
 * or from a layout, while other CharSequences keep their existing styling.
 */
package com.didi.sdk.payment.wallet.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView whose plain-string text is read as HTML (the wallet's values carry font colours).
 */
public class HtmlTextView extends TextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only a String is parsed; a Spanned or other CharSequence goes to super unchanged, so it
        // is never parsed twice, and null is not a String and is passed through as is.
        if (text instanceof String) {
            super.setText(Html.fromHtml((String) text), type);
        } else {
            super.setText(text, type);
        }
    }
}
