package com.melnodex.passenger.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The application of the DHF line. It keeps the application context for the line's models, the
 * host its requests go to, and the activity being shared (for the share statistics).
 */
public class DHFApplication extends Application {
    public static Context appContext;
    /** Base URL of the DHF API, with a trailing slash; the manifest's meta-data dhf_api_host sets it. */
    public static String apiHost = "http://api.dhf.example/";
    /** The activity (promotion) being shared, sent with the share statistics. */
    public static String activityId;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String host = info.metaData == null ? null : info.metaData.getString("dhf_api_host");
            if (host != null && host.length() > 0) {
                apiHost = host.endsWith("/") ? host : host + "/";
            }
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the default host
        }
    }
}
