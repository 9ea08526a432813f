/*
 * Static helpers that read the app version and device identifiers, report network state, convert
 * between dp and pixels, check location fixes, show or hide the soft keyboard, and format or parse
 * display text. Most methods delegate to Android system services or to the imported SDK utilities,
 * and several names are aliases that forward to one implementation. Methods without a Context
 * argument go through appContext, so they depend on the context ContextManager holds. Identifier
 * and asset reads return an empty string instead of null or a caught exception.
 */
package com.melnodex.passenger.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.map.LocationHelper;
import com.didi.map.MapContainerView;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.context.ContextManager;
import com.melnodex.passenger.BuildConfig;
import com.melnodex.passenger.R;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * App, device, network and unit helpers used by requests and screens.
 */
public final class AppInfoUtil {

    private AppInfoUtil() {
    }

    /** The application context, as App.onCreate hands it to ContextManager. */
    private static Context appContext() {
        return ContextManager.getInstance().getContext();
    }

    // ---- app ----

    public static String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * getVersion and getAppVersion return the same value as getVersionName.
     */
    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /** Screen size as "width*height". */
    public static String getPixels() {
        // Uses the application context's metrics, so a 1080 by 1920 display gives "1080*1920",
        // with width and height following the current orientation.
        DisplayMetrics dm = appContext().getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    // ---- device ----

    public static String getImei(Context context) {
        try {
            // A missing service, a null id or any RuntimeException, such as a SecurityException
            // when the phone-state permission is not granted, all give an empty string.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getIccid(Context context) {
        try {
            // Handled like getImei: no service, no serial or a thrown RuntimeException all give an
            // empty string.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSimSerialNumber();
            return id == null ? "" : id;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The device's Android id, used as the software device id. */
    public static String getSdid() {
        // A null id becomes an empty string, but nothing here is caught.
        String id = Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // ---- network ----

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(appContext());
    }

    /**
     * @return {connected ("1"/"0"), type name ("WIFI", "2G", "3G", "4G" or "")}
     */
    public static String[] getNetworkInfo(Context context) {
        // With no network the type is never looked up, and the pair is {"0", ""}; otherwise the
        // first element is "1".
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return new String[]{"0", ""};
        }
        return new String[]{"1", getNetType(context)};
    }

    public static String getNetType(Context context) {
        return NetworkUtil.getNetworkTypeName(context);
    }

    public static int dpToPx(Context context, float dp) {
        // dip2px and dp2px forward here; the conversion is done by the ScreenUtil of the imported
        // SDK util package, not by this package's ScreenUtil.
        return com.didi.sdk.util.ScreenUtil.dip2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        // px2dp forwards here.
        return com.didi.sdk.util.ScreenUtil.pxToDp(context, px);
    }

    public static int px2dp(Context context, float px) {
        return pxToDp(context, px);
    }

    public static int getScreenWidth(Context context) {
        return com.didi.sdk.util.ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return com.didi.sdk.util.ScreenUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return com.didi.sdk.util.ScreenUtil.getStatusBarHeight(context);
    }

    // ---- location and map ----

    /** True for a fix with a non-zero position. */
    public static boolean isLocationValid(LocationHelper.LocationData location) {
        // Only a position of exactly 0,0 counts as no fix; one non-zero coordinate is enough, so
        // latitude 0 with longitude 116 is valid.
        return location != null && (location.getLatitude2() != 0 || location.getLongitude2() != 0);
    }

    public static boolean isValidLocation(LocationHelper.LocationData location) {
        // Alias of isLocationValid for LocationData.
        return isLocationValid(location);
    }

    /** True for a fix with a non-zero position, as for a LocationData. */
    public static boolean isLocationValid(TencentLocation location) {
        // Same rule as the LocationData overload, applied to this type's getLatitude and
        // getLongitude.
        return location != null && (location.getLatitude() != 0 || location.getLongitude() != 0);
    }

    /** The position at the centre of the map view, or null before the map is ready. */
    public static LatLng getMapCenter(MapContainerView mapView) {
        // The view or its map may still be null before the map is ready; either case returns null,
        // as does a missing camera position.
        if (mapView == null || mapView.getMap() == null) {
            return null;
        }
        CameraPosition position = mapView.getMap().getCameraPosition();
        return position == null ? null : position.target;
    }

    // ---- keyboard ----

    public static void showSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        // Focus is requested first so the input method has a focused view to attach to.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding needs only the window token, so any view in the same window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With nothing focused the decor view stands in, so a window token is still available for
        // hiding.
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    // ---- text ----

    /** City name without the trailing "市". */
    public static String formatCityName(String cityName) {
        if (cityName == null) {
            return "";
        }
        // Only one trailing 市 is removed: "北京市" becomes "北京", and a name without it comes back
        // unchanged.
        return cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
    }

    /** Null-safe parameter value. */
    public static String formatValue(String value) {
        return value == null ? "" : value;
    }

    /** Millis as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        return DateUtils.formatDateTimeWithSeconds(millis);
    }

    /**
     * Parses a picker text ("今天 08:30", "明天 08:30", "后天 08:30"; the realtime entry alone means now)
     * back into millis. Unknown text gives 0.
     */
    public static long parseTimeText(String text) {
        if (text == null) {
            return 0;
        }
        Context ctx = appContext();
        // Splits the trimmed text on single spaces, so "明天 08:30" gives ["明天", "08:30"].
        String[] parts = text.trim().split(" ");
        Calendar c = Calendar.getInstance();
        // A single token is either the realtime label, which means the current time, or unknown;
        // an empty text also lands here as [""] and gives 0.
        if (parts.length < 2) {
            return parts[0].equals(ctx.getString(R.string.car_time_picker_realtime)) ? c.getTimeInMillis() : 0;
        }
        String day = parts[0];
        int offset;
        // Labels are compared with string resources, so matching follows the app's current locale.
        if (day.equals(ctx.getString(R.string.car_time_picker_today))) {
            offset = 0;
        } else if (day.equals(ctx.getString(R.string.car_time_picker_tomorrow))) {
            offset = 1;
        } else if (day.equals(ctx.getString(R.string.car_time_picker_after_tomorrow))) {
            offset = 2;
        } else {
            return 0;
        }
        // The time must be exactly hour:minute: "08:30" gives ["08", "30"], while "08:30:00" gives
        // 0.
        String[] hm = parts[1].split(":");
        if (hm.length != 2) {
            return 0;
        }
        try {
            // The day is shifted before hour and minute are set, so "明天 08:30" read at 22:00 today
            // yields tomorrow at 08:30:00.000.
            c.add(Calendar.DAY_OF_YEAR, offset);
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTimeInMillis();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The text of an asset file, or "" when it cannot be read. */
    public static String readAsset(Context context, String name) {
        // try-with-resources closes the stream on every path; a missing asset makes open throw
        // IOException, which gives "".
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at end of stream, then decodes all
            // bytes as UTF-8 at once, so a multibyte character split across chunks stays intact.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
