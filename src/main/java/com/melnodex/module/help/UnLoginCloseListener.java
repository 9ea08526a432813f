/*
 * Finishes the signed-out help screen when the title bar's left button is clicked, via the
 * activity given at construction.
 */
package com.melnodex.module.help;

import android.view.View;

/**
 * 非登录状态状态下关闭按钮 点击事件
 */
final class UnLoginCloseListener implements View.OnClickListener {
    final UnLoginHelpActivity activity;

    UnLoginCloseListener(UnLoginHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
