/*
 * Static helpers that pair an SmsObserver with a listener. startSmsMonitor, also reached through
 * sendSms, adds the listener, records the pair in a shared set, registers the observer on the SMS
 * store, then opens an SMS compose screen to the number with the given body. unregisterObserver
 * detaches the observer from the resolver; unregisterListener and its two aliases detach the
 * listener from each observer it was recorded with. Neither call does the other's work, so both
 * are needed when done.
 */
package com.didi.one.login.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Upstream-SMS login: opens the SMS app with the text the server asked for, addressed to its
 * number, and watches the SMS store until the message shows up.
 */
public class SmsUtils {

    private static final String TAG = "SmsUtils";

    /**
     * Copy-on-write so unregisterListener can remove entries while iterating. ObserverListener
     * keeps Object's equals, so every start call adds a new entry, even for a pair already
     * present.
     */
    private static final Set<ObserverListener> registered = new CopyOnWriteArraySet<ObserverListener>();

    private static final class ObserverListener {
        final SmsMonitor.SmsObserver observer;
        final SmsMonitor.SmsChangeListener listener;

        ObserverListener(SmsMonitor.SmsObserver observer, SmsMonitor.SmsChangeListener listener) {
            this.observer = observer;
            this.listener = listener;
        }
    }

    /** Opens the SMS app; the observer reports the sent message to the listener. */
    public static void sendSms(Context context, String number, String content, SmsMonitor.SmsObserver observer,
                               SmsMonitor.SmsChangeListener listener) {
        startSmsMonitor(context, number, content, observer, listener);
    }

    public static void startSmsMonitor(Context context, String number, String content, SmsMonitor.SmsObserver observer,
                                       SmsMonitor.SmsChangeListener listener) {
        // Without a context or a number nothing is registered and no SMS app opens.
        if (context == null || TextUtils.isEmpty(number)) {
            return;
        }
        if (observer != null) {
            observer.addListener(listener);
            registered.add(new ObserverListener(observer, listener));
            // Unregistering first means a second start with the same observer leaves one
            // registration with the resolver, not two.
            context.getContentResolver().unregisterContentObserver(observer);
            context.getContentResolver().registerContentObserver(SmsMonitor.SMS_URI, true, observer);
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", content);
        // NEW_TASK lets the compose screen start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.d(TAG, "no SMS app: " + e);
            // With no app to handle smsto, the monitoring set up above is undone so nothing stays
            // registered.
            if (observer != null) {
                unregisterObserver(context, observer);
                unregisterListener(listener);
            }
        }
    }

    public static void unregisterObserver(Context context, SmsMonitor.SmsObserver observer) {
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }

    public static void unregisterListener(SmsMonitor.SmsChangeListener listener) {
        // Matches by identity; the set iterates a snapshot, so removing inside the loop is
        // allowed.
        for (ObserverListener ol : registered) {
            if (ol.listener == listener) {
                ol.observer.removeListener(listener);
                registered.remove(ol);
            }
        }
    }

    public static void removeListener(SmsMonitor.SmsChangeListener listener) {
        unregisterListener(listener);
    }

    public static void removeSmsListener(SmsMonitor.SmsChangeListener listener) {
        unregisterListener(listener);
    }
}
