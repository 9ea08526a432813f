/*
 * Shared bundle key names and flag values used by the login screens to pass state between the
 * activity and its fragments. TYPE_DEFAULT and TYPE_ALT are the sub-state numbers that
 * LoginActivity re-exports as DEFAULT_SCD_STAT and ALT_SCD_STAT. TYPE_ALT is passed when the
 * activity reopens the password step.
 */
package com.didi.one.login;

public class LoginBundleKeys {
    public static final String KEY_NEXT_STATE = "key_next_state";
    public static final String KEY_SHOW_VOICE = "key_show_voice";
    public static final String KEY_VOICE_TIP = "key_voice_tip";
    /**
     * Same string as LoginActivity.KEY_AUTO_LOGIN_BY_PW, so either constant reads the same bundle
     * entry.
     */
    public static final String KEY_AUTO_LOGIN_BY_PW = "key_auto_login_by_pw";
    public static final String FLAG_ON = "1";
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALT = 1;

    public static final String KEY_DRIVER_LOGIN_PARAM = "key_driver_login_param";

    public static final String KEY_SPECIAL_PHONE = "key_special_phone";
    public static final String KEY_CODE_VERIFICATION_TYPE = "key_code_verification_type";
    public static final String KEY_CODE_START_COUNT_DOWN = "key_code_start_count_down";
    public static final String KEY_PASSWORD_LOGIN_TYPE = "key_password_login_type";
    public static final String KEY_CAPTCHA_TYPE = "key_captcha_type";
    public static final String KEY_IDENTITY_AUTH_TYPE = "key_identity_auth_type";
    public static final String KEY_SET_PASSWORD_TYPE = "key_set_password_type";
}
