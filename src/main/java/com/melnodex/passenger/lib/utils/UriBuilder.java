/*
 * Appends URL-encoded query parameters to a URL string; buildUrl and build are aliases of
 * appendParams.
 */
package com.melnodex.passenger.lib.utils;

import android.net.Uri;

import java.util.Map;

/**
 * Adds query parameters to URLs.
 */
public final class UriBuilder {

    private UriBuilder() {
    }

    /**
     * Appends each entry as a query parameter (URL-encoded), keeping the parameters already there.
     */
    public static String appendParams(String url, Map<String, ?> params) {
        if (url == null) {
            return null;
        }
        if (params == null || params.isEmpty()) {
            return url;
        }
        // buildUpon keeps the existing query, so "p?a=1" with {b: 2} becomes "p?a=1&b=2".
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Entries with a null key or value are skipped; other values go through
            // String.valueOf.
            if (e.getKey() != null && e.getValue() != null) {
                builder.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return builder.build().toString();
    }

    public static String buildUrl(String url, Map<String, ?> params) {
        return appendParams(url, params);
    }

    public static String build(String url, Map<String, ?> params) {
        return appendParams(url, params);
    }
}
