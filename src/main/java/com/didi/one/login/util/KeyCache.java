package com.didi.one.login.util;

import android.text.TextUtils;

/**
 * Keeps, for this process only, the password typed before a captcha interrupted the login, so the
 * login can go on with it afterwards; and the password rule (6 to 16 characters).
 */
public class KeyCache {

    private static String account;
    private static String password;
    private static String encryptedPassword;
    private static String rsaKey;

    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && password.length() >= 6 && password.length() <= 16;
    }

    public static void savePassword(String pwd) {
        password = pwd;
        account = LoginSessionHelper.getPhone();
    }

    public static String getSavedPassword() {
        return password;
    }

    public static String getPassword() {
        return password;
    }

    public static String getAccount() {
        return account;
    }

    public static void saveEncryptedPassword(String encrypted) {
        encryptedPassword = encrypted;
    }

    public static String getEncryptedPassword() {
        return encryptedPassword;
    }

    public static void saveRsaKey(String key) {
        rsaKey = key;
    }

    public static String getRsaKey() {
        return rsaKey;
    }
}
