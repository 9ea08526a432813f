/*
 * Closes the signed-in, active-order help screen by finishing the activity it was built with when
 * the title bar's left button is clicked.
 */
package com.melnodex.module.help;

import android.view.View;

/**
 * 登录,有订单状态 关闭按钮 点击事件
 */
final class LoginAndOrderCloseListener implements View.OnClickListener {
    final LoginAndOrderHelpActivity activity;

    LoginAndOrderCloseListener(LoginAndOrderHelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
