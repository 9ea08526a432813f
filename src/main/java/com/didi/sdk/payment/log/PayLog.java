/*
 * Forwards payment log messages to Android Log.i under the given tag.
 */
package com.didi.sdk.payment.log;

import android.util.Log;

public class PayLog {

    public static void info(String tag, String info) {
        Log.i(tag, info);
    }
}
