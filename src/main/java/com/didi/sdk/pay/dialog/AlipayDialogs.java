/*
 * Static helpers that show two modal prompts. One is a fragment-hosted dialog with an info icon,
 * shown under the caller's tag. The other is a one-button confirm dialog carrying a
 * caller-supplied message.
 */
package com.didi.sdk.pay.dialog;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.ConfirmDialog;
import com.didi.sdk.pay.payverify.R;
import com.didi.sdk.view.dialog.CommonDialog2;

/**
 * alipay module dialog
 */
public class AlipayDialogs {

    public static void showAlipayNotInstalledDialog(Context context, FragmentManager fm, String tag) {
        new CommonDialog2.Builder(context)
                .setMessage(context.getString(R.string.the_one_dialog_alipay_not_install_content))
                .setPositiveButton("去下载", new CommonDialog2.ButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog2 dialog, View v) {
                        // Both the positive and the negative button only dismiss the dialog;
                        // neither starts any other action here.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new CommonDialog2.ButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog2 dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setIcon(R.drawable.common_dialog_icon_info).build().show(fm, tag);
    }

    public static void showConfirmDialog(Context ctx, String msg) {
        ConfirmDialog dialog = new ConfirmDialog(ctx);
        dialog.setTitleContent(null, msg);
        dialog.setSubmitBtnText(ctx.getResources().getString(R.string.confirm));
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        // The listener is cleared, so pressing the single button runs no caller code from this
        // method.
        dialog.setListener((CommonDialog.OnButtonClickListener) null);
        dialog.show();
    }

}
