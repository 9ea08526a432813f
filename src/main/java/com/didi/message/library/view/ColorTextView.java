/*
 * Colours the current text when highlight() is called, using what the three setters stored, so
 * they and the text must be set first; a later setText replaces the coloured text. With
 * caseInsensitive on, matching runs on a lower-cased copy while the spans go on the original text.
 */
package com.didi.message.library.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that colours every occurrence of a given text.
 */
public class ColorTextView extends TextView {

    private String textToHighlight;
    private int highlightColorRes;
    private boolean caseInsensitive;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextToHighlight(String text) {
        this.textToHighlight = text;
    }

    /** colorRes is a colour resource id. */
    public void setTextHighlightColor(int colorRes) {
        this.highlightColorRes = colorRes;
    }

    public void setCaseInsensitive(boolean caseInsensitive) {
        this.caseInsensitive = caseInsensitive;
    }

    public void highlight() {
        CharSequence current = getText();
        if (current == null || textToHighlight == null || textToHighlight.isEmpty()) {
            return;
        }
        String text = current.toString();
        String find = textToHighlight;
        if (caseInsensitive) {
            text = text.toLowerCase();
            find = find.toLowerCase();
        }
        SpannableString spannable = new SpannableString(current.toString());
        int color = getResources().getColor(highlightColorRes);
        // Matches do not overlap because the next search starts after the current match: "aaa"
        // with "aa" colours only 0 to 2, and "Go go" with "go" colours 3 to 5, or both words when
        // case is ignored.
        for (int i = text.indexOf(find); i >= 0; i = text.indexOf(find, i + find.length())) {
            spannable.setSpan(new ForegroundColorSpan(color), i, i + find.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
    }
}
