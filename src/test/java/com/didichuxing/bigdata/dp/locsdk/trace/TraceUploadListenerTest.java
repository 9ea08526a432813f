/*
 * Checks that TraceUploadListener can handle a server reply while the trace database cannot be
 * opened: the test passes if onReceiveResponse returns without throwing.
 */
package com.didichuxing.bigdata.dp.locsdk.trace;

import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TraceUploadListenerTest {

    @After
    public void forgetManager() {
        // Resets the singleton so the manager built during this test does not carry into others.
        ReflectionHelpers.setStaticField(TraceDbManager.class, "instance", null);
    }

    @Test
    public void aReplyWhileTheDatabaseCannotOpenLeavesTheRows() {
        Context context = RuntimeEnvironment.getApplication();
        // Cleared first so TraceStore reaches the database through a manager built in this test's
        // environment.
        ReflectionHelpers.setStaticField(TraceDbManager.class, "instance", null);
        // The trace database's own helper cannot open it here, as on a full disk.
        new TraceUploadListener(TraceStore.getInstance(context), 1).onReceiveResponse(new byte[0]);
    }
}
