package com.didi.sdk.webview.whitelist;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.melnodex.passenger.test.DevModeSettings;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Hosts whose pages may use the privileged JS commands (user, system, location info, login,
 * pay) and get the common parameters: the app's own domains and their subdomains, plus the
 * user-defined H5 host in that dev mode.
 */
public class UrlWhitelist {
    private static final UrlWhitelist INSTANCE = new UrlWhitelist();
    private static final int USER_DEFINE = 2;

    private final Set<String> domains = new LinkedHashSet<String>(Arrays.asList(
            "melnodex.com", "melnodex.example", "xiaojukeji.com", "didichuxing.com", "diditaxi.com.cn"));

    public static UrlWhitelist getInstance() {
        return INSTANCE;
    }

    public boolean isWhitelisted(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase();
        for (String d : domains) {
            if (host.equals(d) || host.endsWith("." + d)) {
                return true;
            }
        }
        if (context != null && DevModeSettings.readEnvironmentOrdinal(context) == USER_DEFINE) {
            String h5 = DevModeSettings.getTestWebHost(context);
            Uri devHost = TextUtils.isEmpty(h5) ? null : Uri.parse(h5);
            if (devHost != null && host.equalsIgnoreCase(devHost.getHost())) {
                return true;
            }
        }
        return false;
    }
}
