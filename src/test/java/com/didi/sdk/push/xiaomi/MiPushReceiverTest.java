/*
 * Feeds Xiaomi push broadcasts through the receiver declared in the manifest and checks where a
 * tapped message ends up. Each test builds a MiPushMessage and sends it with the RECEIVE_MESSAGE
 * action, marked as clicked. It then idles the main looper so the receiver runs. A JSON body must
 * reach a listener registered for the Xiaomi type unchanged, and a link body must start an
 * activity that resolves to HistoryRecordActivity.
 */
package com.didi.sdk.push.xiaomi;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.didi.sdk.push.PushTestSupport;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.melnodex.passenger.bussiness.drawer.HistoryRecordActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tapped Xiaomi notification reaches the receiver declared in the manifest, which hands its content to the
 * Xiaomi listeners (as IMInitializer registers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiPushReceiverTest {

    @Test
    public void tappedMessageGoesToListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // Holds the content the listener received; it stays null if nothing arrived, which makes
        // the assertEquals fail.
        final AtomicReference<String> got = new AtomicReference<>();
        DPushLisenter listener = PushTestSupport.listener(DPushType.XIAOMI_PUSH, got);
        // Unregistered in finally because DPushManager is a singleton and would otherwise keep
        // this listener for later tests.
        DPushManager.getInstance().registerPush(listener);
        try {
            MiPushMessage message = new MiPushMessage();
            message.setContent("{\"sid\":9,\"text\":\"driver is here\"}");
            // TYPE_CLICKED marks the message as a tapped notification, the case both tests cover.
            app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                    .putExtra(PushMessageReceiver.KEY_MESSAGE, message)
                    .putExtra(PushMessageReceiver.KEY_MESSAGE_TYPE, PushMessageReceiver.TYPE_CLICKED));
            // sendBroadcast only queues delivery; idling the main looper runs the receiver before
            // the assertion reads the result.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("{\"sid\":9,\"text\":\"driver is here\"}", got.get());
        } finally {
            DPushManager.getInstance().unregisterPush(listener);
        }
    }

    /** A tapped link of the app's scheme (ycar://app/..., the side menu's 我的行程) opens its screen. */
    @Test
    public void tappedLinkOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage message = new MiPushMessage();
        message.setContent("ycar://app/history");
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE")
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message)
                .putExtra(PushMessageReceiver.KEY_MESSAGE_TYPE, PushMessageReceiver.TYPE_CLICKED));
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is resolved through the package manager, so the check covers the
        // manifest mapping the link to its activity, not only the intent's fields.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryRecordActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }
}
