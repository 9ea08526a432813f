/*
 * Converts between Android Message objects and BusEvent by copying what, arg1, arg2 and obj; a
 * null input gives a null result.
 */
package com.melnodex.passenger.bussiness.drawer.event;

import android.os.Message;

import com.didi.sdk.event.BusEvent;

/**
 * 消息体转换
 * Message Entity Converter
 */
public class MessageEventConverter {

    public static BusEvent toEvent(String topic, Message msg) {
        return msg == null ? null : new BusEvent(topic, msg.what, msg.arg1, msg.arg2, msg.obj);
    }

    public static Message toMessage(BusEvent event) {
        if (event == null) return null;
        // The Message comes from the shared Message pool, and the event's topic is not carried
        // over.
        Message msg = Message.obtain();
        msg.what = event.what;
        msg.arg1 = event.arg1;
        msg.arg2 = event.arg2;
        msg.obj = event.obj;
        return msg;
    }
}
