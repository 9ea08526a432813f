package com.didi.sdk.view.richtextview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView that shows simple HTML markup (font colours, bold) given as text. */
public class RichTextView extends TextView {
    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public void setRichText(String text) {
        setText(text == null ? "" : Html.fromHtml(text));
    }
}
