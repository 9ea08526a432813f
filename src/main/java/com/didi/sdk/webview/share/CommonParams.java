/*
 * Adds the signed-in user's values, plus app, device, city and location values, to a URI builder
 * as query parameters. It skips any name already in the URL or added earlier, and any empty value.
 * sign rebuilds a hierarchical URI with its query sorted by name, plus a "sig" that DeviceIdentity
 * computes over those sorted pairs; process makes the same call. append belongs before sign, since
 * parameters added after signing are outside the signature.
 */
package com.didi.sdk.webview.share;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.security.DeviceIdentity;
import com.didi.sdk.util.SystemUtil;
import com.tencent.map.geolocation.TencentLocation;

import java.util.Set;
import java.util.TreeSet;

/**
 * The parameters an H5 page gets on its URL: the signed-in user (token, phone, uid), app and
 * device facts, city and location. Parameters
 * the URL already has keep their values. {@link #sign(Uri)} (also named process) adds "sig", the
 * signature of the sorted query.
 */
public class CommonParams {

    public static void append(Context context, Uri.Builder builder) {
        // The snapshot only reads the names already present; building leaves the builder
        // unchanged.
        Uri current = builder.build();
        Set<String> present = new TreeSet<String>();
        try {
            // getQueryParameterNames throws for opaque URIs such as mailto:, which are then
            // treated as having no parameters.
            present.addAll(current.getQueryParameterNames());
        } catch (UnsupportedOperationException e) {
            // not a hierarchical URI
        }
        SystemUtil.init(context);
        put(builder, present, "token", LoginFacade.getToken());
        put(builder, present, "phone", LoginFacade.getPhone());
        put(builder, present, "uid", LoginFacade.getUid());
        put(builder, present, "appversion", SystemUtil.getVersionName(context));
        put(builder, present, "vcode", String.valueOf(SystemUtil.getVersionCode()));
        put(builder, present, "model", SystemUtil.getModel());
        put(builder, present, "os", Build.VERSION.RELEASE);
        put(builder, present, "deviceid", DeviceIdentity.getDeviceId());
        put(builder, present, "suuid", DeviceIdentity.getSuuid());
        put(builder, present, "channel", SystemUtil.getChannelId());
        put(builder, present, "datatype", "1");
        int cityId = CityManager.getInstance().getCityId();
        // City id and area are added only when a city is known, and lat/lng only when a last
        // location exists.
        if (cityId != CityManager.NO_CITY) {
            put(builder, present, "city_id", String.valueOf(cityId));
            put(builder, present, "area", CityManager.getInstance().getArea());
        }
        TencentLocation location = LocationManager.getInstance().getLastLocation(context);
        if (location != null) {
            put(builder, present, "lat", String.valueOf(location.getLatitude()));
            put(builder, present, "lng", String.valueOf(location.getLongitude()));
        }
    }

    private static void put(Uri.Builder builder, Set<String> present, String key, String value) {
        // The set also blocks later duplicates: a URL with token=abc keeps abc and gets no second
        // token.
        if (!present.contains(key) && !TextUtils.isEmpty(value)) {
            builder.appendQueryParameter(key, value);
            present.add(key);
        }
    }

    /** The URL with "sig" over its sorted query parameters (an existing sig is replaced). */
    public static Uri sign(Uri uri) {
        if (uri == null || uri.isOpaque()) {
            return uri;
        }
        java.util.TreeMap<String, String> params = new java.util.TreeMap<String, String>();
        // A repeated name keeps only its first value, so a=1&a=2 is signed and rebuilt as a=1.
        for (String name : uri.getQueryParameterNames()) {
            if (!"sig".equals(name)) {
                params.put(name, uri.getQueryParameter(name));
            }
        }
        // clearQuery drops the old query, including any sig, before the sorted pairs are appended
        // in key order.
        Uri.Builder b = uri.buildUpon().clearQuery();
        for (java.util.Map.Entry<String, String> e : params.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        b.appendQueryParameter("sig", DeviceIdentity.sign(params));
        return b.build();
    }

    public static Uri process(Uri uri) {
        return sign(uri);
    }
}
