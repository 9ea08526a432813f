package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

/**
 * Entry of the location SDK: the app switches it on and tells it who is using it.
 */
public class LocManager {
    private static final String SDK_VERSION = "1.0.0";

    private static volatile LocManager instance;

    private final Context context;
    private volatile boolean enabled;
    private volatile String appId = "";
    private volatile String phone = "";

    private LocManager(Context context) {
        this.context = context;
    }

    public static LocManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocManager.class) {
                if (instance == null) {
                    instance = new LocManager(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        LocLog.log("LocManager enabled: " + enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAppId(String appId) {
        this.appId = appId == null ? "" : appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    public String getPhone() {
        return phone;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }
}
