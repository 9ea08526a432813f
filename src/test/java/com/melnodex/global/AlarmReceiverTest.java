/*
 * Fires the booking alarm broadcast and follows it through. The notification posted under id 1
 * must open the main container, and that container, built from the notification's intent, must
 * start the booked-rides screen. Each run gets fresh app state and a local server from the
 * OldV1Env rule.
 */
package com.melnodex.global;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.melnodex.OldV1Env;
import com.melnodex.module.ui.container.MelnodexMainContainer;
import com.melnodex.module.ui.container.MyAppointActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The booking alarm: its notification opens the main screen, which goes on to the booked rides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelnodexApp.class)
public class AlarmReceiverTest {
    @Rule
    public OldV1Env env = new OldV1Env();

    @Test
    public void alarmNotificationOpensMainScreenAndBookedRides() {
        env.app.sendBroadcast(new Intent("com.melnodex.intent.action.timeup_alerm"));
        // Broadcasts reach receivers through the main looper, so idling here lets the notification
        // be posted before it is read back.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) env.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(1);
        assertNotNull(shown);

        // The intent kept inside the PendingIntent is read without firing it, so the activity can
        // be built from that intent directly.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MelnodexMainContainer.class.getName(), open.getComponent().getClassName());
        MelnodexMainContainer main = Robolectric.buildActivity(MelnodexMainContainer.class, open).create().get();
        // Only create() has run on the activity, so the hop to the booked rides has to happen
        // during onCreate.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyAppointActivity.class.getName(), next.getComponent().getClassName());
    }
}
