/*
 * Keeps the latest battery level and charging state in static fields for UploadStrategy to read.
 * init registers one receiver for battery-change broadcasts and applies the sticky intent that
 * registration returns, so the values are current before the next broadcast arrives. Until then
 * the level reads 100 and charging reads false.
 */
package com.didichuxing.alpha.common.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Follows the battery: its level and whether it is charging. Uploads wait while the battery is
 * low and not charging (UploadStrategy).
 */
public class BatteryChangeReceiver extends BroadcastReceiver {
    private static volatile int sLevelPercent = 100;
    private static volatile boolean sCharging = false;
    private static boolean sRegistered;

    public static synchronized void init(Context context) {
        if (sRegistered) {
            return;
        }
        sRegistered = true;
        Intent sticky = context.registerReceiver(new BatteryChangeReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (sticky != null) {
            update(sticky);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        update(intent);
    }

    private static void update(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The level is scaled to a percent, e.g. level 37 of scale 50 gives 37 * 100 / 50 = 74;
        // missing extras keep the previous percent.
        if (level >= 0 && scale > 0) {
            sLevelPercent = level * 100 / scale;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging; any other or missing status counts as not charging.
        sCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static int getLevelPercent() {
        return sLevelPercent;
    }

    public static boolean isCharging() {
        return sCharging;
    }
}
