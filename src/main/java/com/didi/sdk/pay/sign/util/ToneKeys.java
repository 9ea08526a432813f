/*
 * String keys for the switch and check events of two flows, openpay and mmopenpay. Each flow has a
 * switch key plus open, success and close check keys.
 */
package com.didi.sdk.pay.sign.util;

/**
 * 常用tone定义，利于使用者快速定位tone
 */
public  class ToneKeys {
    public static final String FCALL_OPENPAY_SWITCH = "tone_p_x_fcall_openpay_sw";
    public static final String OPENPAY_OPEN_CHECK = "tone_p_x_openpay_open_ck";
    public static final String OPENPAY_SUCCESS_CHECK = "tone_p_x_openpay_suc_ck";
    public static final String OPENPAY_CLOSE_CHECK = "tone_p_x_openpay_close_ck";

    public static final String FCALL_MMOPENPAY_SWITCH = "tone_p_x_fcall_mmopenpay_sw";
    public static final String MMOPENPAY_OPEN_CHECK = "tone_p_x_mmopenpay_open_ck";
    public static final String MMOPENPAY_SUCCESS_CHECK = "tone_p_x_mmopenpay_suc_ck";
    public static final String MMOPENPAY_CLOSE_CHECK = "tone_p_x_mmopenpay_close_ck";


}
