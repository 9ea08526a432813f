package com.didi.one.login;

import android.content.Context;
import android.os.Bundle;

/**
 * Short names some hosts use for the session held by LoginFacade.
 */
public class LoginManager {

    public static boolean isLoggedIn() {
        return LoginFacade.isLoggedIn();
    }

    public static String getUid() {
        return LoginFacade.getUid();
    }

    public static String getPhone() {
        return LoginFacade.getPhone();
    }

    public static String getToken() {
        return LoginFacade.getToken();
    }

    /** Opens the login screen of the given package. */
    public static void login(Context context, String pkgName, Bundle bundle) {
        LoginFacade.startLogin(context, pkgName, bundle);
    }
}
