/*
 * Answers a click on the help page's cancel taxi image with only a fixed toast; the activity field
 * is never used.
 */
package com.melnodex.module.config;

import android.view.View;

import com.melnodex.utils.DialogUtils;

/**
 * 取消叫车监听，按钮监听
 */
final class HelpCancelCallTaxiClickListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpCancelCallTaxiClickListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showToast("取消叫车");
    }
}
