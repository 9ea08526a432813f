/*
 * Stand-in for the Umeng analytics SDK (obfuscated build, com.umeng.a): session start/stop and
 * events. The stand-in only counts what it is told, for nothing is sent anywhere.
 */
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class f_2 {
    public static final List<String> events = new ArrayList<String>();
    public static int resumed;

    private f_2() {
    }

    /** Sets the SDK up. */
    public static void a() {
    }

    /** A page left (onPause). */
    public static void a(Context context) {
        resumed--;
    }

    /** A page shown (onResume). */
    public static void b(Context context) {
        resumed++;
    }

    /** An event. */
    public static void a(Context context, String eventId) {
        events.add(eventId);
    }
}
