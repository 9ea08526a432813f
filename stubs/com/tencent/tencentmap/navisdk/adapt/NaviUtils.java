// Stand-in for the Tencent navigation SDK helper of the same name (com.tencent.tencentmap.navisdk.adapt.NaviUtils):
// shared navigation state, logging, unit/point conversions and loading of the SDK's assets (the stand-in ships
// no navigation art, so an asset that is not in the app's assets loads as null).
package com.tencent.tencentmap.navisdk.adapt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.tencent.map.geolocation.StandInLocation;
import com.tencent.map.lib.basemap.data.GeoPoint;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.navisdk.navigation.NavLogger;
import com.tencent.tencentmap.navisdk.navigation.Order;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class NaviUtils {
    private static final String TAG = "NaviSdk";

    public static boolean debug;
    public static boolean locationDebug;
    public static String sdkTag = "";
    public static String appKey = "";
    public static String deviceId = "";
    public static String deviceInfo = "";
    public static String appInfo = "";
    public static String clientInfo = "";
    public static String driverPhoneNumber;
    public static String traverId;
    public static Order order;
    public static long naviDestinationId;
    public static boolean arrivedDestination;
    public static boolean rerouteRequested;
    public static int timestamp;
    public static String logFileName = "navilog";

    private static NavLogger logger;
    private static File logDir;

    /** A recorded fix replayed by the older controller; time in ms. */
    public static class ReplayLocation extends StandInLocation {
        public int time;

        public ReplayLocation(double latitude, double longitude, int time) {
            super(latitude, longitude);
            this.time = time;
        }
    }

    /** A recorded fix played back by the navigation manager; timestamp in ms. */
    public static class TimedLocation extends StandInLocation {
        public int timestamp;

        public TimedLocation(double latitude, double longitude, int timestamp) {
            super(latitude, longitude);
            this.timestamp = timestamp;
        }
    }

    private NaviUtils() {
    }

    public static void setLogger(NavLogger navLogger) {
        logger = navLogger;
    }

    private static void out(int level, String text) {
        if (logger != null) {
            logger.onLog(level, text);
        }
        if (debug) {
            Log.println(level, TAG, sdkTag + text);
        }
    }

    public static void log(String text) {
        out(Log.DEBUG, text);
    }

    public static void logDebug(String text) {
        out(Log.DEBUG, text);
    }

    public static void logInfo(String text) {
        out(Log.INFO, text);
    }

    public static void logVerbose(String text) {
        out(Log.VERBOSE, text);
    }

    /** Appends a line to the named log file under the cache directory (only in debug). */
    public static void writeLog(String fileName, String text) {
        if (!debug || logDir == null || fileName == null) {
            return;
        }
        try (FileWriter w = new FileWriter(new File(logDir, fileName), true)) {
            w.write(text);
            w.write('\n');
        } catch (IOException ignored) {
        }
    }

    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static GeoPoint toGeoPoint(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new GeoPoint((int) Math.round(latLng.latitude * 1e6), (int) Math.round(latLng.longitude * 1e6));
    }

    public static LatLng toLatLng(GeoPoint point) {
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
    }

    public static String getUrlSuffix() {
        return "?appkey=" + appKey + "&deviceid=" + deviceId + "&ts=" + System.currentTimeMillis();
    }

    public static String readAppKey(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String readDeviceId(Context context) {
        return getDeviceId(context);
    }

    public static String readClientInfo(Context context) {
        return getAppInfo(context);
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        logDir = context.getCacheDir();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + "," + Build.MODEL + ",Android" + Build.VERSION.RELEASE;
    }

    public static String getAppInfo(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return context.getPackageName() + ","
                    + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    /** The named image from the app's assets; hiDpi asks for its "@2x" variant first. */
    public static Bitmap loadBitmap(Context context, String name, boolean hiDpi) {
        if (context == null || name == null) {
            return null;
        }
        Bitmap bitmap = null;
        if (hiDpi) {
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                bitmap = loadAssetBitmap(context, name.substring(0, dot) + "@2x" + name.substring(dot), false);
            }
        }
        return bitmap != null ? bitmap : loadAssetBitmap(context, name, false);
    }

    public static Bitmap loadAssetBitmap(Context context, String name, boolean scaled) {
        if (context == null || name == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Drawable loadDrawable(Context context, String name) {
        return loadAssetDrawable(context, name);
    }

    public static Drawable loadAssetDrawable(Context context, String name) {
        Bitmap bitmap = loadAssetBitmap(context, name, false);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** Recorded fixes for a playback run ("lat,lng,timestamp" lines of the named file); none without a file. */
    public static List<TimedLocation> loadPlaybackLocations(String path) {
        List<TimedLocation> list = new ArrayList<TimedLocation>();
        if (path == null) {
            return list;
        }
        try (java.io.BufferedReader r = new java.io.BufferedReader(new java.io.FileReader(path))) {
            String line;
            while ((line = r.readLine()) != null) {
                String[] f = line.split(",");
                if (f.length >= 3) {
                    list.add(new TimedLocation(Double.parseDouble(f[0]), Double.parseDouble(f[1]),
                            Integer.parseInt(f[2].trim())));
                }
            }
        } catch (IOException | NumberFormatException ignored) {
        }
        return list;
    }
}
