/*
 * Closes HelpActivity when the title bar's left button is clicked, by calling finish on it.
 */
package com.melnodex.module.config;

import android.view.View;

/**
 * 后退事件监听
 */
final class HelpBackClickListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpBackClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
