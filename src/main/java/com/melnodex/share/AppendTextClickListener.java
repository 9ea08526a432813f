/*
 * On each click, rewrites ShareActivity's editor as the link label's text, a space, then the
 * editor's current text. With label "@x" and text "hi" the result is "@x hi", and a second click
 * gives "@x @x hi".
 */
package com.melnodex.share;

import android.view.View;

/**
 * 点击追加文字
 */
final class AppendTextClickListener implements View.OnClickListener {
    final ShareActivity activity;
    
    AppendTextClickListener(ShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        final String text = activity.linkText.getText().toString() + " " + activity.contentEdit.getText().toString();
        activity.contentEdit.setText(text);
    }
}
