package com.didi.one.login.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Sends the login and logout notices inside the app process (LocalBroadcastManager); LoginReceiver
 * registers for them.
 */
public class LoginBroadcastSender {

    public static final String ACTION_LOGIN_SUCCESS = "com.didi.one.login.action.LOGIN_SUCCESS";
    public static final String ACTION_LOGOUT = "com.didi.one.login.action.LOGOUT";
    /** The login SDK's own logout notice, which registerLoginOutReceiver hears; the app re-sends ACTION_LOGOUT. */
    static final String ACTION_LOGOUT_NOTICE = "com.didi.one.login.action.LOGOUT_NOTICE";

    /** Login finished: the extras carry UserInfo, phone, Token, kd_token, uid, pid and kd_pid. */
    public static void send(Context context, Bundle extras) {
        sendLoginBroadcast(context, extras);
    }

    public static void sendLoginBroadcast(Context context, Bundle extras) {
        sendBroadcast(context, ACTION_LOGIN_SUCCESS, extras);
    }

    public static void sendLogoutBroadcast(Context context) {
        sendBroadcast(context, ACTION_LOGOUT_NOTICE, null);
    }

    private static void sendBroadcast(Context context, String action, Bundle extras) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
