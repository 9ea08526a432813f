/*
 * Checks that TPushHelper.removeIMCallBack drops only the callbacks it is given from the shared
 * PushReceiverHandle singleton. Two callbacks are registered and one is removed. A reply carrying
 * the shared seqId is then delivered, and the surviving callback must receive its result code.
 * clearCallbacks empties the singleton after each test so registrations do not carry over.
 */
package com.didi.sdk.push.tencent;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.didi.sdk.push.tencent.handle.PushReceiverHandle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TPushHelperTest {

    @After
    public void clearCallbacks() {
        PushReceiverHandle.getInstance().removeAllImCallback();
    }

    @Test
    public void removingOnesOwnCallbacksKeepsAnotherCallersPending() {
        // Starts at -1 so a callback that never ran can be told apart from any real code,
        // including 0.
        final AtomicInteger answered = new AtomicInteger(-1);
        TPushHelper.IMPushCallBack mine = new TPushHelper.IMPushCallBack() {
            @Override
            public void response(int resultCode, byte[] data) {
            }
        };
        TPushHelper.IMPushCallBack other = new TPushHelper.IMPushCallBack() {
            @Override
            public void response(int resultCode, byte[] data) {
                answered.set(resultCode);
            }
        };
        PushReceiverHandle.getInstance().addOptionRecord(other);
        PushReceiverHandle.getInstance().addOptionRecord(mine);

        TPushHelper.removeIMCallBack(Collections.singletonList(mine));
        // 257 is any code other than -1; seeing it in answered proves the other caller's callback
        // was still pending and answered.
        PushReceiverHandle.getInstance().onReceive(257, TPushHelper.IMPushCallBack.seqId, new byte[0]);

        assertEquals(257, answered.get());
    }
}
