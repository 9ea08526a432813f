package com.didi.sdk.pay;

import android.content.Context;

import com.melnodex.passenger.test.DevModeSettings;

/**
 * Base URL of the pay and location servers: in the dev-mode user-defined environment (ordinal 2) the
 * user-defined API host, else the service's own URL.
 */
public final class PayHost {
    private static final int USER_DEFINE = 2;

    private PayHost() {
    }

    /** The user-defined host (no trailing "/") followed by releaseUrl's path, or releaseUrl. */
    public static String baseUrl(Context ctx, String releaseUrl) {
        if (ctx != null && DevModeSettings.readEnvironmentOrdinal(ctx) == USER_DEFINE) {
            String host = DevModeSettings.getTestApiBase(ctx);
            if (host.length() > 1) {
                host = host.substring(0, host.length() - 1);
                android.net.Uri uri = android.net.Uri.parse(releaseUrl);
                String path = uri.getEncodedPath();
                return host + (path == null ? "" : path);
            }
        }
        return releaseUrl;
    }
}
