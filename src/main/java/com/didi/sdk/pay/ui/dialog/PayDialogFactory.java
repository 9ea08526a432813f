package com.didi.sdk.pay.ui.dialog;

import com.didi.sdk.pay.view.PayAssistDialog;

import java.util.Map;

/**
 * Makes the pay assist dialog (verify, recharge or sign, by the DIALOG_TYPE entry of the arguments).
 */
public final class PayDialogFactory {

    private PayDialogFactory() {
    }

    public static PayAssistDialog create(Map<String, Object> args, PayAssistDialog.AssistCallback callback) {
        return PayAssistDialog.newInstance(args, callback);
    }
}
