package com.didi.one.login.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the SMS store (content://sms) while the user sends the login SMS upstream: each change
 * hands the newest message's row to the listeners.
 */
public class SmsMonitor {

    public static final Uri SMS_URI = Uri.parse("content://sms/");

    public interface SmsChangeListener {
        /** The cursor is positioned on the newest message; the listener closes it. */
        void onSmsChanged(Cursor cursor);
    }

    public static class SmsObserver extends ContentObserver {
        private final Context context;
        private final CopyOnWriteArrayList<SmsChangeListener> listeners = new CopyOnWriteArrayList<SmsChangeListener>();

        public SmsObserver(Context context, Handler handler) {
            super(handler);
            this.context = context.getApplicationContext();
        }

        public void addListener(SmsChangeListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(SmsChangeListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void onChange(boolean selfChange) {
            for (SmsChangeListener listener : listeners) {
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(SMS_URI, null, null, null, "date desc");
                } catch (RuntimeException e) {
                    // no SMS permission
                }
                if (cursor == null) {
                    continue;
                }
                if (cursor.moveToFirst()) {
                    listener.onSmsChanged(cursor);
                } else {
                    cursor.close();
                }
            }
        }
    }
}
