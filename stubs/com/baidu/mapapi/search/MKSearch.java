/*
 * Stand-in for the Baidu map SDK 2.x search (com.baidu.mapapi.search): only the members the v1 line
 * calls. Reverse geocoding asks the backend stand-in's POI service over HTTP
 * (GET {host}poiservice/reversegeotop?lat=..&lng=..: the city at the point and the known places near
 * it, nearest first); the host is the manifest meta-data "com.baidu.mapapi.host".
 */
package com.baidu.mapapi.search;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Answers on the main thread: 0 with the address, ERROR_NO_RESULT when the point is in no known city or the service is not reached. */
public class MKSearch {
    public static final int ERROR_NO_RESULT = 100;
    private MKSearchListener listener;
    private Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        this.context = manager == null ? null : manager.getContext();
        return true;
    }

    public int reverseGeocode(final GeoPoint point) {
        final MKSearchListener l = listener;
        if (l == null || context == null) {
            return -1;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final MKAddrInfo info = lookUp(context, point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onGetAddrResult(info, info == null ? ERROR_NO_RESULT : 0);
                    }
                });
            }
        }).start();
        return 0;
    }

    public void destory() {
        listener = null;
    }

    /**
     * The address at the point, asked of the POI service (blocking; also used by the location
     * stand-in for fixes asked with addresses): strAddr is the city and the nearest known place
     * (or, with none near, the service's name for the point), strBusiness the city, poiList the
     * places near it. Null when not found.
     */
    public static MKAddrInfo lookUp(Context context, double lat, double lng) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(host(context) + "poiservice/reversegeotop?lat=" + lat + "&lng=" + lng).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            InputStream in = c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(buf.toString("UTF-8"));
            if (json.optInt("errno", -1) != 0) {
                return null;
            }
            MKAddrInfo info = new MKAddrInfo();
            info.type = MKAddrInfo.MK_REVERSEGEOCODE;
            info.geoPt = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
            info.strBusiness = json.optString("city");
            JSONArray point = json.optJSONArray("result");
            info.strAddr = point != null && point.length() > 0 ? point.getJSONObject(0).optString("name", info.strBusiness) : info.strBusiness;
            JSONArray near = json.optJSONArray("addrlist");
            for (int i = 0; near != null && i < near.length(); i++) {
                JSONObject p = near.getJSONObject(i);
                MKPoiInfo poi = new MKPoiInfo();
                poi.name = p.optString("name");
                poi.address = p.optString("address");
                poi.city = info.strBusiness;
                poi.pt = new GeoPoint((int) (p.optDouble("lat") * 1e6), (int) (p.optDouble("lng") * 1e6));
                info.poiList.add(poi);
            }
            if (!info.poiList.isEmpty()) {
                info.strAddr = info.strBusiness + info.poiList.get(0).name;
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private static String host(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        String host = ai.metaData == null ? null : ai.metaData.getString("com.baidu.mapapi.host");
        if (host == null) {
            host = "";
        }
        return host.endsWith("/") ? host : host + "/";
    }
}
