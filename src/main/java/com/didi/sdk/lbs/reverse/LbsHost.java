package com.didi.sdk.lbs.reverse;

import android.content.Context;

import com.melnodex.passenger.test.DevModeSettings;

/**
 * Host of the location service: in the dev-mode user-defined environment (ordinal 2) the
 * user-defined API host, else the service's own host.
 */
public final class LbsHost {
    static final String RELEASE_URL = "https://poi.map.example";
    private static final int USER_DEFINE = 2;

    private LbsHost() {
    }

    public static String baseUrl(Context ctx) {
        if (ctx != null && DevModeSettings.readEnvironmentOrdinal(ctx) == USER_DEFINE) {
            String url = DevModeSettings.getTestApiBase(ctx);
            if (url.length() > 1) {
                return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
            }
        }
        return RELEASE_URL;
    }
}
