package com.melnodex.passenger.app;

import android.app.Application;
import android.content.Context;

/**
 * The application of the DHF line. It keeps the application context for the line's models, the
 * host its requests go to, and the activity being shared (for the share statistics).
 */
public class DHFApplication extends Application {
    public static Context appContext;
    /** Base URL of the DHF API, with a trailing slash. */
    public static String apiHost = "http://api.dhf.example/";
    /** The activity (promotion) being shared, sent with the share statistics. */
    public static String activityId;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
