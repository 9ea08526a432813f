/*
 * Sends GeTui-style payload broadcasts through the application and idles the main looper so that
 * the receiver declared in the manifest handles them. A GeTui listener from PushTestSupport
 * records what it gets. A plain JSON payload must reach that listener and send feedback for its
 * task and message. A payload carrying "lt" must instead post a notification with its title and
 * content.
 */
package com.didi.sdk.push.getui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.push.PushTestSupport;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A GeTui payload broadcast reaches the receiver declared in the manifest: a plain payload goes to the GeTui
 * listeners (as IMInitializer registers), a payload with a link type becomes a system notification.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeTuiPushReceiverTest {

    @Test
    public void payloadGoesToListenersOrToNotification() {
        Application app = RuntimeEnvironment.getApplication();
        final AtomicReference<String> got = new AtomicReference<>();
        // The listener stores each body it gets as UTF-8 text in got, so the test can compare it
        // with the sent JSON.
        DPushLisenter listener = PushTestSupport.listener(DPushType.GEITUI_PUSH, got);
        DPushManager.getInstance().registerPush(listener);
        try {
            app.sendBroadcast(payload("{\"sid\":7,\"text\":\"hello\"}", "t1"));
            // Broadcasts are delivered on the main looper, and idling it runs the receiver before
            // the assertions.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("{\"sid\":7,\"text\":\"hello\"}", got.get());
            // The feedback must name task t1 and message m1 of the first broadcast.
            assertTrue(PushManager.getInstance().getFeedback().contains("t1/m1/90001"));

            app.sendBroadcast(payload("{\"lt\":1,\"version\":1,\"title\":\"Coupon\",\"content\":\"A coupon is waiting\"}", "t2"));
            shadowOf(android.os.Looper.getMainLooper()).idle();
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("Coupon", shadowOf(n).getContentTitle().toString());
            assertEquals("A coupon is waiting", shadowOf(n).getContentText().toString());
        } finally {
            // Unregistering in finally keeps the DPushManager singleton from holding this listener
            // after the test, even when an assertion fails.
            DPushManager.getInstance().unregisterPush(listener);
        }
    }

    /**
     * Builds an intent with PushManager.ACTION whose extras hold the action code, the UTF-8
     * payload bytes, the task id and a fixed message id m1.
     */
    private static Intent payload(String json, String taskId) {
        Bundle b = new Bundle();
        b.putInt("action", 10001);
        b.putByteArray("payload", json.getBytes(StandardCharsets.UTF_8));
        b.putString("taskid", taskId);
        b.putString("messageid", "m1");
        return new Intent(PushManager.ACTION).putExtras(b);
    }
}
