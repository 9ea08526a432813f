package com.melnodex.passenger.lib.utils;

import android.content.Context;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.map.LocationHelper;
import com.didi.map.MapContainerView;
import com.didi.sdk.util.context.ContextManager;
import com.didi.sdk.util.NetworkUtil;
import com.didi.sdk.util.ScreenUtil;
import com.didi.sdk.util.SystemUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and screen facts the app's screens read. (Only the screen sizes the map adapter needs
 * are here so far.)
 */
public class AppInfoUtil {

    public static int getScreenWidth(Context context) {
        return ScreenUtil.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtil.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    // ---- members the order screens call (part order) ----

    private static Context appContext() {
        return ContextManager.getInstance().getContext();
    }

    public static int dp2px(Context context, float dp) {
        return ScreenUtil.dip2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return ScreenUtil.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ScreenUtil.dpToPx(context, dp);
    }

    public static int px2dp(Context context, float px) {
        return ScreenUtil.pxToDp(context, px);
    }

    public static int pxToDp(Context context, float px) {
        return ScreenUtil.pxToDp(context, px);
    }

    /** The app's version name, e.g. "5.2.0". */
    public static String getVersionName() {
        return SystemUtil.getVersionName(appContext());
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static String getImei(Context context) {
        return SystemUtil.getIMEI(context);
    }

    /** Network type name ("WIFI", "4G"... or "" when offline). */
    public static String getNetType(Context context) {
        return NetworkUtil.getNetworkTypeName(context);
    }

    public static boolean isNetworkAvailable() {
        Context context = appContext();
        return context != null && NetworkUtil.isNetworkAvailable(context);
    }

    /** A fix is usable when it is present and not at 0,0. */
    public static boolean isLocationValid(LocationHelper.LocationData location) {
        return location != null && (location.latitude != 0 || location.longitude != 0);
    }

    public static boolean isValidLocation(LocationHelper.LocationData location) {
        return isLocationValid(location);
    }

    /** The point under the map's centre, or null without a map. */
    public static LatLng getMapCenter(MapContainerView mapView) {
        if (mapView == null || mapView.getMap() == null || mapView.getMap().getCameraPosition() == null) {
            return null;
        }
        return mapView.getMap().getCameraPosition().target;
    }

    /** A request value that is never null (null or "null" become ""). */
    public static String formatValue(String value) {
        return value == null || "null".equals(value) ? "" : value;
    }

    /** A city name as shown: "null" becomes "", a trailing "市" is dropped. */
    public static String formatCityName(String cityName) {
        String name = formatValue(cityName);
        return name.endsWith("\u5e02") ? name.substring(0, name.length() - 1) : name;
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMillis));
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
    }

    /** An asset file read as UTF-8 text, or "" when it can't be read. */
    public static String readAsset(Context context, String name) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(name), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        }
        return sb.toString();
    }
}
