/*
 * A null context is ignored. Otherwise the context manager, system utilities and device identity
 * are set up in that order, then the app-state monitor with the Application. The Application comes
 * from getApplicationContext, or from the context itself if it is one; if neither is an
 * Application, the monitor is not started.
 */
package com.didi.sdk.app;

import android.app.Application;
import android.content.Context;

import com.didi.sdk.security.DeviceIdentity;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.context.ContextManager;

/** Starts the SDK helpers that keep the application: context, device ids, app state. */
public class SdkInitializer {
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        ContextManager.getInstance().init(context);
        SystemUtil.init(context);
        DeviceIdentity.init(context);
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            AppStateMonitor.getInstance().init((Application) app);
        } else if (context instanceof Application) {
            AppStateMonitor.getInstance().init((Application) context);
        }
    }
}
