/*
 * A TextView whose setRichText reads the text in one pass, drops the brace markers and turns each
 * braced part into a colour span.
 */
package com.melnodex.passenger.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text marks highlighted parts with braces: "司机还有{3}分钟到达" shows "3" in the
 * highlight colour and drops the braces.
 */
public class RichTextView extends TextView {

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#FC9153");

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String text) {
        // A null text shows empty text rather than failing.
        if (text == null) {
            setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int start = -1;
        // Only a '{' with no span open starts one. A nested '{' is kept as text, a '}' with no
        // open brace is kept, and an unclosed '{' leaves its text uncoloured. "a{b}c" becomes
        // "abc" with "b" (chars 1 to 2) coloured.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{' && start < 0) {
                start = builder.length();
            } else if (c == '}' && start >= 0) {
                builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), start, builder.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = -1;
            } else {
                builder.append(c);
            }
        }
        setText(builder);
    }
}
