/*
 * Opens the registration screen from the signed-out help page, passing that activity to
 * RegisterActivity.start as the launch context.
 */
package com.melnodex.module.help;

import android.view.View;

import com.melnodex.module.login.RegisterActivity;

/**
 * 非登录状态下注册按钮 点击事件
 */
final class UnLoginRegisterClickListener implements View.OnClickListener {
    final UnLoginHelpActivity activity;

    UnLoginRegisterClickListener(UnLoginHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RegisterActivity.start(activity);
    }
}
