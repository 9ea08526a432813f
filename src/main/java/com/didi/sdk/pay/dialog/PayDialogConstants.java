/*
 * Shared argument keys, dialog-type values, a package name and request codes used to set up and
 * drive the payment, top-up and signing chooser dialog.
 */
package com.didi.sdk.pay.dialog;

/**
 * 支付/ 签约弹窗参数常量
 *
 */
public class PayDialogConstants {

    //传入参数
    public static final String DIALOG_TYPE_KEY = "DIALOG_TYPE";
    public static final String PRODUCT_LINE_KEY = "PRODUCT_LINE";
    public static final String AMOUNT_KEY = "AMOUNT";
    public static final String CARD_TYPE_KEY = "CARD_TYPE";

    /**
     * Optional overrides: when present and non-empty, these replace the title, subtitle and button
     * text that the dialog type chose.
     */
    public static final String DIALOG_TITLE_KEY = "DIALOG_TITLE";
    public static final String DIALOG_SUBTITLE_KEY = "DIALOG_SUBTITLE";
    public static final String DIALOG_BUTTON_TEXT_KEY = "DIALOG_BUTTON_TEXT";

    /** 支付弹窗 */
    public static final int DIALOG_TYPE_VERIFY = 0;
    /** 充值弹窗 */
    public static final int DIALOG_TYPE_RECHARGE = 1;
    /** 签约弹窗 */
    public static final int DIALOG_TYPE_SIGN = 2;

    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static final int REQUEST_CODE_PAY = 0x65;
    public static final int REQUEST_CODE_BIND = 0x80;
    public static final int REQUEST_CODE_UNBIND = 0x7F;
}
