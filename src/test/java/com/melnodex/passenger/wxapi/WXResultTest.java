/*
 * Starts the two WeChat result screens with an intent that carries only the response error code,
 * and checks what each does in onCreate. The share screen logs an analytics event, shows a toast
 * and finishes; the pay screen broadcasts its result and finishes. Only create() runs, so all of
 * this must happen during creation.
 */
package com.melnodex.passenger.wxapi;

import android.content.Intent;

import com.melnodex.passenger.app.DHFApplication;
import com.melnodex.passenger.ui.container.usercenter.share.ShareState;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = DHFApplication.class)
public class WXResultTest {

    /**
     * Puts errCode under the extra key the entry screens read; 0 is the success case, while -2 and
     * -1 are the failure cases checked below.
     */
    private static Intent result(Class<?> screen, int errCode) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        i.putExtra("_wxapi_baseresp_errcode", errCode);
        return i;
    }

    /** WeChat answers a share of an activity to friends: counted, toasted, closed. */
    @Test
    public void shareResultIsCountedAndShown() {
        // The share state and activity id are static and read on create, so they are set first;
        // the event list is cleared so the contains check sees only this run.
        ShareState.shareScene = 0;
        ShareState.shareType = 0;
        DHFApplication.activityId = "act-9";
        MobclickAgent.events.clear();
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, result(WXEntryActivity.class, 0)).create().get();
        assertTrue(MobclickAgent.events.contains("events_click_share_to_wx_friends_success"));
        assertEquals(a.getString(com.melnodex.passenger.R.string.share_wx_success), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // The second screen, b, reuses the share state set above; code -2 must switch the toast to
        // the cancel text.
        WXEntryActivity b = Robolectric.buildActivity(WXEntryActivity.class, result(WXEntryActivity.class, -2)).create().get();
        assertEquals(b.getString(com.melnodex.passenger.R.string.share_wx_cancel), ShadowToast.getTextOfLatestToast());
    }

    /** WeChat answers a payment: the result goes out as WX_PAY_SUCCESS with "result". */
    @Test
    public void payResultIsBroadcast() {
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class, result(WXPayEntryActivity.class, -1)).create().get();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("WX_PAY_SUCCESS", last.getAction());
        // Code -1 must give a "result" of false; the default of true makes a missing extra fail
        // this check.
        assertFalse(last.getBooleanExtra("result", true));
        assertTrue(a.isFinishing());
    }
}
