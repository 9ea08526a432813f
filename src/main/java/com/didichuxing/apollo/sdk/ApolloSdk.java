/*
 * Keeps the feature toggle map in memory, filled first from the last answer stored in
 * SharedPreferences and then from the toggle server. init loads the stored answer and calls
 * refresh, which starts a thread running fetch; getFeature also calls refresh once more than
 * MAX_AGE_MS has passed since the last ask. A successful fetch updates the map through apply and
 * stores the raw array for the next start. It then posts onStateChanged to each observer on the
 * main thread. A failed fetch leaves both the map and the stored copy as they are.
 */
package com.didichuxing.apollo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.apollo.sdk.log.Logger;
import com.didichuxing.apollo.sdk.observer.ConfigObserver;
import com.didichuxing.apollo.sdk.util.DeviceInfo;
import com.didichuxing.apollo.sdk.util.GzipUtils;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Feature toggles. init loads the toggles kept from the last answer of the toggle server, then asks
 * the server again on a background thread, and so does reading a feature once the last ask is older
 * than MAX_AGE_MS; each answer replaces all toggles, is kept for the next start, and is told to the
 * observers on the main thread. A feature the server did not send is off.
 */
public class ApolloSdk {
    private static final String PREFS = "apollo_sdk";
    private static final String KEY_TOGGLES = "toggles";

    /** The toggle server; setServerUrl points it elsewhere (a test environment). */
    private static volatile String sServerUrl = "http://apollo-host.example/api/toggles";

    /** Age after which reading a feature asks the toggle server again. */
    private static final long MAX_AGE_MS = 30 * 1000;
    /**
     * Start time of the last refresh in ms, compared against MAX_AGE_MS by getFeature.
     */
    private static volatile long sAskedAt;

    private static Context sContext;
    /**
     * A concurrent map, read by getFeature without locking while apply updates it in place.
     */
    private static final Map<String, FeatureConfig> sToggles = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so the main-thread notification can iterate while observers are added or
     * removed.
     */
    private static final CopyOnWriteArrayList<ConfigObserver> sObservers = new CopyOnWriteArrayList<>();

    public static void setServerUrl(String url) {
        sServerUrl = url;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            Logger.error("init: context is null");
            return;
        }
        // The application context is kept when there is one, so a passed-in Activity is not held
        // by the static field.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String kept = sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOGGLES, null);
        if (kept != null) {
            try {
                apply(new JSONArray(kept));
            } catch (Exception e) {
                Logger.error("kept toggles unreadable: " + e);
            }
        }
        refresh();
    }

    /**
     * Asks the toggle server for the toggles on a background thread.
     */
    public static void refresh() {
        final Context context = sContext;
        if (context == null) {
            return;
        }
        // Stamped before the thread starts, so getFeature sees the new ask at once and does not
        // start another within MAX_AGE_MS.
        sAskedAt = System.currentTimeMillis();
        new Thread("Apollo.fetch") {
            @Override
            public void run() {
                fetch(context);
            }
        }.start();
    }

    /**
     * Runs on the fetch thread and returns true only when the answer was taken. The query carries
     * the app package, OS name and version, app version and device key.
     */
    static boolean fetch(Context context) {
        HttpURLConnection conn = null;
        try {
            String url = Uri.parse(sServerUrl).buildUpon()
                    .appendQueryParameter("ns", context.getPackageName())
                    .appendQueryParameter("os_type", DeviceInfo.getOsName())
                    .appendQueryParameter("os_version", DeviceInfo.getOsVersion())
                    .appendQueryParameter("app_version", DeviceInfo.getAppVersionName(context))
                    .appendQueryParameter("key", DeviceInfo.getUniqueKey(context))
                    .build().toString();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Accept-Encoding", "gzip");
            int code = conn.getResponseCode();
            // A non-200 status leaves the current and stored toggles unchanged.
            if (code != HttpURLConnection.HTTP_OK) {
                Logger.error("toggle server answered " + code);
                return false;
            }
            InputStream in = conn.getInputStream();
            // The body is gunzipped only when the response is marked gzip, since asking for gzip
            // does not oblige the server to send it.
            String body = "gzip".equalsIgnoreCase(conn.getContentEncoding()) ? GzipUtils.decompress(in) : IOUtils.toString(in, "UTF-8");
            JSONObject json = new JSONObject(body);
            // errno must be present and 0; a missing errno reads as -1 and is rejected.
            if (json.optInt("errno", -1) != 0) {
                Logger.error("toggle server error: " + json.optString("errmsg"));
                return false;
            }
            JSONArray toggles = json.optJSONArray("data");
            // A successful answer without data is treated as an empty list, which clears every
            // toggle and stores the empty list.
            if (toggles == null) {
                toggles = new JSONArray();
            }
            apply(toggles);
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            // Stored as the same array text that init parses back; SharedPreferences apply writes
            // it asynchronously.
            prefs.edit().putString(KEY_TOGGLES, toggles.toString()).apply();
            notifyObservers();
            return true;
        } catch (Exception e) {
            Logger.error("fetch toggles failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Builds the new map first, skipping entries that are not objects or have an empty name; with
     * duplicate names the later entry wins. It is synchronized on the class, so two updates never
     * interleave.
     */
    private static synchronized void apply(JSONArray toggles) {
        Map<String, FeatureConfig> next = new ConcurrentHashMap<>();
        for (int i = 0; i < toggles.length(); i++) {
            JSONObject one = toggles.optJSONObject(i);
            if (one != null && one.optString("name").length() > 0) {
                FeatureConfig config = FeatureConfig.fromJson(one);
                next.put(config.getName(), config);
            }
        }
        // The shared map is updated in place: names absent from the answer are removed, then every
        // new entry is put, so a concurrent reader may briefly meet a mix of old and new values.
        sToggles.keySet().retainAll(next.keySet());
        sToggles.putAll(next);
    }

    private static void notifyObservers() {
        // Observers run on the main thread, after the map has already been updated.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConfigObserver observer : sObservers) {
                    observer.onStateChanged();
                }
            }
        });
    }

    /**
     * Never null: an unknown feature is off.
     */
    public static FeatureConfig getFeature(String name) {
        // Example: after an ask at 10 000 ms, a read at 40 001 ms (age 30 001 > 30 000) starts a
        // refresh, while this read still returns the value held now.
        if (sContext != null && System.currentTimeMillis() - sAskedAt > MAX_AGE_MS) {
            refresh();
        }
        FeatureConfig config = name == null ? null : sToggles.get(name);
        // A null or unknown name gives a fresh off config with empty params and an empty
        // experiment, which is not put in the map.
        return config != null ? config : new FeatureConfig(name, false, null, null);
    }

    public static FeatureConfig getToggle(String name) {
        return getFeature(name);
    }

    public static void addObserver(ConfigObserver observer) {
        if (observer != null) {
            // Adding the same observer twice keeps one entry, so it is told once per change.
            sObservers.addIfAbsent(observer);
        }
    }

    public static void removeObserver(ConfigObserver observer) {
        sObservers.remove(observer);
    }
}
