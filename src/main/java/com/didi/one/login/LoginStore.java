package com.didi.one.login;

/**
 * Static getters of the stored session under the name some hosts import; the store itself is
 * com.didi.one.login.store.LoginStore.
 */
public class LoginStore {

    public static String getToken() {
        return com.didi.one.login.store.LoginStore.getToken();
    }

    public static String getPhone() {
        return com.didi.one.login.store.LoginStore.getPhone();
    }

    public static String getUid() {
        return com.didi.one.login.store.LoginStore.getUid();
    }
}
