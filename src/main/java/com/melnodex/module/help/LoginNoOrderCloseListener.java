/*
 * Finishes the signed-in, no-order help screen when its title bar's left button is clicked, using
 * the activity passed at construction.
 */
package com.melnodex.module.help;

import android.view.View;

/**
 * 登录,无订单状态 关闭按钮 点击事件
 */
final class LoginNoOrderCloseListener implements View.OnClickListener {
    final LoginNoOrderHelpActivity activity;

    LoginNoOrderCloseListener(LoginNoOrderHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
