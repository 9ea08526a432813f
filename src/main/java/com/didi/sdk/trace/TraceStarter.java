/*
 * Process-wide singleton that starts TraceManager tracing keyed by the logged-in user's phone
 * number. Tracing starts at once if a number is known, and again after each successful login.
 */
package com.didi.sdk.trace;

import android.content.Context;
import android.text.TextUtils;

import com.ddtaxi.common.tracesdk.TraceManager;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginCallbacks;

/**
 * 按登录用户启动和停止 TraceManager
 */
public class TraceStarter {

    private volatile static TraceStarter instance;
    private Context appContext;

    private TraceStarter(Context context) {
        // Only the application context is kept, and the context passed on later getInstance calls
        // is ignored.
        appContext = context.getApplicationContext();
    }


    public static TraceStarter getInstance(Context context) {
        if (instance == null) {
            synchronized (TraceStarter.class) {
                if (instance == null) {
                    instance = new TraceStarter(context);
                }
            }
        }
        return instance;
    }


    public void start() {
        if (!TextUtils.isEmpty(LoginFacade.getPhone())) {
            startTrace(LoginFacade.getPhone());
        }

        // Each call to start registers one more callback, and stop does not remove it, so a later
        // login starts tracing again.
        LoginFacade.addLoginCallback(new LoginCallbacks.LoginCallback() {
            @Override
            public void onSucc() {
                startTrace(LoginFacade.getPhone());
            }

            @Override
            public void onFail() {

            }
        });
    }


    public void stop() {
        TraceManager.getInstance(appContext).stopTrace();
    }

    private void startTrace(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            TraceManager traceManager = TraceManager.getInstance(appContext);
            // UID and level are set before startTrace begins tracing.
            traceManager.setUID(phone);
            traceManager.setLevel(2);
            traceManager.startTrace();
        }
    }

}
