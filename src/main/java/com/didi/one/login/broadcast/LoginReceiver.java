/*
 * Subclasses implement onNotify. The static helpers register an instance with the application's
 * LocalBroadcastManager for a single action, either login success or the SDK's logout notice.
 * unRegister removes the receiver from every action it was registered for.
 */
package com.didi.one.login.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Receives the notices of LoginBroadcastSender; onNotify gets the broadcast's extras (null for a
 * logout).
 */
public abstract class LoginReceiver extends BroadcastReceiver {

    public abstract void onNotify(Bundle bundle);

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent reaches onNotify as a null bundle.
        onNotify(intent == null ? null : intent.getExtras());
    }

    public static void registerLoginSuccessReceiver(Context context, LoginReceiver receiver) {
        register(context, receiver, LoginBroadcastSender.ACTION_LOGIN_SUCCESS);
    }

    public static void registerLoginOutReceiver(Context context, LoginReceiver receiver) {
        // Listens for ACTION_LOGOUT_NOTICE, which sendLogoutBroadcast sends, not ACTION_LOGOUT.
        register(context, receiver, LoginBroadcastSender.ACTION_LOGOUT_NOTICE);
    }

    /** Unregistering a receiver that is not registered does nothing. */
    public static void unRegister(Context context, LoginReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        // Uses the same application-context manager that register used, so the receiver is found
        // there.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
    }

    private static void register(Context context, LoginReceiver receiver, String action) {
        // A null context or receiver registers nothing and raises no error.
        if (context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .registerReceiver(receiver, new IntentFilter(action));
    }
}
