package com.didi.one.login;

/**
 * Read-only view of the stored session for hosts that only send it along with requests.
 */
public class LoginSession {

    public static String getPhone() {
        return LoginFacade.getPhone();
    }

    public static String getToken() {
        return LoginFacade.getToken();
    }

    /** The passenger id is the account's uid. */
    public static String getPassengerId() {
        return LoginFacade.getUid();
    }
}
