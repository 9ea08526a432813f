// Stand-in for the Tencent map SDK internal class of the same name (com.tencent.tencentmap.mapsdk.maps.marker.NetworkHelper):
// the device's active network, read with the application context the SDK was started with.
package com.tencent.tencentmap.mapsdk.maps.marker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkHelper {
    private static Context appContext;

    private NetworkHelper() {
    }

    public static synchronized void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static NetworkInfo getActiveNetworkInfo() {
        Context context;
        synchronized (NetworkHelper.class) {
            context = appContext;
        }
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
