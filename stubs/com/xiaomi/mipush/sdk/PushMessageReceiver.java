/*
 * Stand-in for the Xiaomi MiPush SDK receiver base: a broadcast with extra "message_type" (1 pass-through, 2 arrived,
 * 3 clicked) and "key_message" (MiPushMessage), or "key_command" (MiPushCommandMessage), goes to the matching callback.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String KEY_MESSAGE = "key_message";
    public static final String KEY_COMMAND = "key_command";
    public static final String KEY_MESSAGE_TYPE = "message_type";
    public static final int TYPE_PASS_THROUGH = 1;
    public static final int TYPE_ARRIVED = 2;
    public static final int TYPE_CLICKED = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(KEY_COMMAND);
        if (command != null) {
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
            return;
        }
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(KEY_MESSAGE);
        if (message == null) {
            return;
        }
        onReceiveMessage(context, message);
        switch (intent.getIntExtra(KEY_MESSAGE_TYPE, TYPE_PASS_THROUGH)) {
            case TYPE_ARRIVED:
                onNotificationMessageArrived(context, message);
                break;
            case TYPE_CLICKED:
                onNotificationMessageClicked(context, message);
                break;
            default:
                onReceivePassThroughMessage(context, message);
                break;
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
