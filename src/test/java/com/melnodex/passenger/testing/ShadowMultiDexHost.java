package com.melnodex.passenger.testing;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.URI;

/**
 * The host's part before the app starts: App (a MultiDexApplication) calls MultiDex.install from
 * attachBaseContext, before App.onCreate. When the system property {@link #SERVER_URL} names the backend
 * stand-in, this stores the dev-mode user-defined environment pointing at it, as a developer would have
 * done on the dev-mode screen before starting the app. Used by the launcher and by tests that start the app.
 */
@Implements(className = "android.support.multidex.MultiDex")
public class ShadowMultiDexHost {

    public static final String SERVER_URL = "stub.server.url";

    @Implementation
    public static void install(Context context) {
        String url = System.getProperty(SERVER_URL);
        if (url != null) {
            Backend.pointAt(context, url, URI.create(url).getPort());
        }
    }
}
