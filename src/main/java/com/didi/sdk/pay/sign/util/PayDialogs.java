/*
 * Static helpers that show LoadingDialog popups for the pay-signing screens: one-button notices
 * when WeChat is missing or too old, an icon dialog that can close its activity, and a message
 * that sends the user back to login.
 */
package com.didi.sdk.pay.sign.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.LoadingDialog;
import com.didi.sdk.pay.payverify.R;
import com.didi.sdk.util.StringUtil;

public class PayDialogs {
    public static final String ACTIVITY_MSG_KEY = "activity_msg";


    public static void clearTips(Activity activity) {
        clearTipsWithMessage(activity, "");
    }

    public static void clearTipsAlt(Activity activity) {
        clearTipsWithMessageAlt(activity, "");
    }

    public static void clearTipsAlt2(Activity activity) {
        clearTipsWithMessageAlt2(activity, "");
    }

    public static void clearTipsWithMessage(Activity activity, String message) {
        // 空实现
    }

    public static void clearTipsWithMessageAlt(Activity activity, String message) {
        // 空实现
    }

    public static void clearTipsWithMessageAlt2(Activity activity, String message) {
        // 空实现
    }

    /**
     * One-button notice with no title and a null click listener, so the listener does no extra
     * work.
     */
    public static void showWeChatUninstalledDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitleAndMessage(null, context.getResources().getString(R.string.the_one_wexin_uninstall_tip));
        dialog.setPositiveButtonText(context.getResources().getString(R.string.confirm));
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        dialog.setClickListener(null);
        dialog.show();
    }

    public static void showWeChatLowVersionDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setTitleAndMessage(null, context.getResources().getString(R.string.pay_wexin_low_version_txt));
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        dialog.setPositiveButtonText(context.getResources().getString(R.string.confirm));
        dialog.setClickListener(null);
        dialog.show();
    }

    /**
     * The message is split on '&' into separate lines. For example, "a&b" shows two lines and null
     * shows none. When closeActivity is true, pressing the button dismisses the dialog and also
     * finishes the activity.
     */
    public static void showIconDialog(final Activity activity,
                                      CommonDialog.IconType iconType, String title,
                                      String message, final boolean closeActivity) {

        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setIconType(iconType);
        dialog.setTitleAndMessageLines(title, message == null ? null : message.split("&"));
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        dialog.setPositiveButtonText(activity.getResources().getString(R.string.guide_i_know));
        dialog.setClickListener(new LoadingDialog.DialogClickListener() {

            /**
             * 确定按钮
             */
            @Override
            public void onClick() {
                super.onClick();
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (closeActivity) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows nothing when the message is empty. Otherwise pressing the button finishes the activity
     * and opens the login screen for this app's package with no extras.
     */
    public static void showMessageThenRelaunch(final Activity activity, String message) {
        if(!StringUtil.isEmpty(message)) {
            final LoadingDialog dialog = new LoadingDialog(activity);
            dialog.setTitleAndMessage(null, message);
            dialog.setIconType(CommonDialog.IconType.INFO);
            // Not cancelable, so Back cannot close it; the button, and therefore the relaunch to
            // login, is the only way out.
            dialog.setCancelable(false);
            dialog.setClickListener(new LoadingDialog.DialogClickListener() {
                @Override
                public void onClick() {
                    super.onClick();
                    activity.finish();
                    LoginFacade.go2LoginActivity((Context) activity, activity.getPackageName(), (Bundle) null);
                }
            });
            dialog.show();
        }
    }
}
