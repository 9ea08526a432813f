/*
 * Schedules and cancels a repeating broadcast alarm through the system AlarmManager.
 * scheduleRepeatingAlarm first cancels any alarm for an equal intent and then registers a new one.
 * Short intervals get a non-waking alarm that first fires one interval from now; longer intervals
 * get a waking alarm that starts at once. Both methods build the PendingIntent with request code
 * 0, so cancelAlarm only matches an intent equal to the one that was scheduled.
 */
package com.didi.sdk.pay.sign.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {
    /**
     * Three minutes in milliseconds, 180000; intervals below this take the non-waking branch.
     */
    private static final long INEXACT_INTERVAL_LIMIT_MS = 3 * 60 * 1000;

    /**
     * 注册了闹钟事件
     *
     * @param context
     * @param broadcastIntent 注意构建时必须带上Action字符串，否则刷新不会执行。
     */
    public static void scheduleRepeatingAlarm (Context context, Intent broadcastIntent, long intervalSec) {
        // Cancelling first means that calling this again with an equal intent replaces the old
        // schedule instead of adding a second one.
        cancelAlarm(context, broadcastIntent);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, broadcastIntent, 2);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Example: intervalSec 60 gives 60000 ms, which is below 180000, so the alarm uses RTC and
        // first fires 60 s from now. intervalSec 300 gives 300000 ms, so it takes the RTC_WAKEUP
        // branch.
        if ((intervalSec * 1000 < INEXACT_INTERVAL_LIMIT_MS) && isExactAlarmAllowed()) {
            am.setRepeating(AlarmManager.RTC,
                    System.currentTimeMillis() + intervalSec * 1000,
                    intervalSec * 1000, pi);
        } else {
            // The start time is the current time, so the first broadcast fires at once and then
            // repeats every interval.
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis(),
                    intervalSec * 1000, pi);
        }

    }

    public static void cancelAlarm(Context context, Intent checkIntent) {
        if (context == null) {
            return;
        }
        PendingIntent pi = PendingIntent.getBroadcast(context, 0,
                checkIntent, 2);
        if (pi != null) {
            AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            mAlarmManager.cancel(pi);
        }

    }
    private static boolean isExactAlarmAllowed() {
        return true;
    }
}
