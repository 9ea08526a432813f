package com.didi.one.login.util;

import android.text.TextUtils;

/**
 * Keeps, for this process only, the password typed before a captcha interrupted the login, so the
 * login can go on with it afterwards; the account, encrypted password and rsa key of the last
 * password login, for a login the server wants repeated with an SMS code; and the password rule
 * (6 to 16 characters).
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

    /** The password as the last login sent it (encrypted), to send again with an SMS code. */
    public static String getPassword() {
        return encryptedPassword;
    }

    public static String getAccount() {
        return account;
    }

    public static void saveEncryptedPassword(String encrypted) {
        encryptedPassword = encrypted;
        account = LoginSessionHelper.getPhone();
    }

    public static void saveRsaKey(String key) {
        rsaKey = key;
    }

    public static String getRsaKey() {
        return rsaKey;
    }
}
