/*
 * Singleton that turns a Message into an OrderInfo, broadcasts it to receivers in the app's own
 * package, and then reports a click event with the message type and id when an event reporter is
 * set.
 */
package com.didi.message.library.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.didi.message.library.bean.Message;
import com.didi.message.library.bean.OrderInfo;
import com.didi.message.library.delegate.OmegDelegate;

import java.util.HashMap;

/**
 * Broadcasts messages and reports the click event.
 */
public class MessageSender {
    private static MessageSender instance;

    private MessageSender() {
    }

    /**
     * Lazily creates the one instance on first call; the lock is taken only while instance is
     * still null.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            synchronized (MessageSender.class) {
                if (instance == null) {
                    instance = new MessageSender();
                }
            }
        }
        return instance;
    }

    public void sendMessage2(Message message, Context context) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("message_key", (OrderInfo.fromMessage(message)));
        intent.putExtras(bundle);
        intent.setAction("message.broadcast.key");
        // Limits delivery to this app's package; receivers register for the action and read the
        // OrderInfo under message_key.
        intent.setPackage(context.getPackageName());
        Log.d("msg_dev", "sendMessage() called with: message = [" + message + "]");
        context.sendBroadcast(intent);

        {

            // With no reporter set, only reporting is skipped; the broadcast above has already
            // been sent.
            if (OmegDelegate.INSTANCE.getEvent() != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("message_type", message.getType());
                map.put("activity_id", message.getMsgId());
                OmegDelegate.INSTANCE.getEvent().reportEvent("tone_p_x_dlgpage_struct_ck", map);
            }

        }
    }

}
