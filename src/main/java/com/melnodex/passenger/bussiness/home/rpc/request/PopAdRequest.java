/*
 * Requests the pop-up notice ad in two ways: requestPopAd builds its own parameter map, adds
 * location, screen and device fields, signs the whole map with a key chosen by build mode and
 * posts to activity/getRuled, while requestPopAdLite starts from the common parameters and posts
 * unsigned to activity/get. Both pass the listener and a new PopAdItem to createCallback. The
 * service and its base URL are fixed at construction, and buildSignature is static, so it needs no
 * instance.
 */
package com.melnodex.passenger.bussiness.home.rpc.request;

import android.content.Context;
import android.util.Base64;

import com.didi.map.LocationHelper;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.didi.sdk.util.HashUtil;
import com.didi.sdk.util.SystemUtil;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.CarTypeHolder;
import com.melnodex.passenger.bussiness.home.model.PopAdItem;
import com.melnodex.passenger.bussiness.home.rpc.activity.ActivityRuledService;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.AppInfoUtil;
import com.melnodex.passenger.lib.utils.ScreenUtil;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.melnodex.passenger.test.DevModeSettings;
import com.melnodex.passenger.test.DevModeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopAdRequest<T extends BaseObject> extends BaseRequest2 {

    private ActivityRuledService activityService;

    public PopAdRequest(Context context) {
        super(context);

        RpcFactory rpcFactory = new RpcFactory(context);
        activityService = rpcFactory.create(ActivityRuledService.class, apiBaseUrl());
    }

    /**
     * Chooses the signing key by build mode, using the same release test as apiBaseUrl.
     */
    private String getSignKey() {
        final String key;

        if (DevModeUtil.isReleaseMode()) {
            key = "RELEASE_SIGN_KEY_PLACEHOLDER";
        }else {
            key = "DEV_SIGN_KEY_PLACEHOLDER";
        }

        return key;
    }

    @Override
    protected String apiBaseUrl() {
        String baseUrl;
        if (DevModeUtil.isReleaseMode()) {
            baseUrl = "https://api.example/resapi";
        } else if (DevModeUtil.isUserDefineMode()) {
            // The user-defined environment names the API host (the backend stand-in in a run).
            baseUrl = DevModeSettings.getTestApiBase(appContext) + "resapi";
        } else {
            baseUrl = "http://203.0.113.10:8003/resapi";
        }

        return baseUrl;
    }

    public void requestPopAd(ResponseListener<PopAdItem> iResponseListener) {
        // Starts from an empty map, not buildCommonParams, so only the fields added below are sent
        // and signed.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("resource_name", "ycar_pas_notice");
        paramsMap.put("business_id", CarTypeHolder.BIZ_TYPE_YCAR);

        if (CityManager.getInstance().getCityId() != -1) {
            paramsMap.put("city_id", "" + CityManager.getInstance().getCityId());
        }

        LocationHelper.LocationData locationData = LocationHelper.getInstance(App.getInstance()).getLocation();
        // Without a valid fix, lat and lng are sent as the string "0", and those zeros are still
        // signed.
        if (AppInfoUtil.isLocationValid(locationData)) {
            paramsMap.put("lat", locationData.getLatitude2());
            paramsMap.put("lng", locationData.getLongitude2());
        } else {
            paramsMap.put("lat", "0");
            paramsMap.put("lng", "0");
        }

        // Screen size goes in as integers; buildSignature calls toString, so a height of 1080 is
        // signed as "1080".
        paramsMap.put("height", ScreenUtil.getScreenHeight());
        paramsMap.put("width", ScreenUtil.getScreenWidth());
        paramsMap.put("imei", SystemUtil.getIMEI());
        paramsMap.put("app_key", "YOUR_APP_KEY");

        if (!StringUtils.isEmpty(LoginFacade.getToken())) {
            paramsMap.put("token", LoginFacade.getToken());
        }

        // Signing must come after every other field is added, since a field added later would be
        // sent but not covered by the signature.
        String base64 = buildSignature(paramsMap, getSignKey());

        LogUtil.d("jdoe", "base64: " + base64);
        // sig is added only after signing, so the signature never covers itself.
        paramsMap.put("sig", base64);

        activityService.fetchRuledActivity(paramsMap, createCallback(iResponseListener, new PopAdItem()));
    }

    /**
     * Signs the parameters: key and key-sorted "name=value" pairs (spaces stripped) joined by '&',
     * hashed with MD5 and Base64-encoded without line breaks.
     */
    public static String buildSignature(Map<String, Object> paraMap, String signKey) {
        // Copies the entries so they can be sorted without touching the caller's map.
        List<Map.Entry<String, Object>> entryListTemp = new ArrayList<Map.Entry<String, Object>>(paraMap
                .entrySet());
        // Sorting by key makes the signature independent of HashMap order; String.compareTo orders
        // by UTF-16 code unit, so uppercase keys sort before lowercase ones.
        Collections.sort(entryListTemp, new Comparator<Map.Entry<String, Object>>() {
            public int compare(Map.Entry<String, Object> m1, Map.Entry<String, Object> m2) {
                return m1.getKey().compareTo(
                        m2.getKey());
            }
        });

        StringBuilder encryptedTemp = new StringBuilder();
        encryptedTemp.append(signKey + "&");
        // An empty map yields only the key followed by '&', because the trailing separator is
        // removed only inside this branch.
        if (paraMap != null && !paraMap.isEmpty()) {
            for (Map.Entry<String, Object> entry : entryListTemp) {
                encryptedTemp.append(entry.getKey()).append("=");

                // Spaces are stripped from values but not from keys; for example, a value "a b" is
                // signed as "ab".
                if (entry.getValue() != null) {
                    String value = entry.getValue().toString();
                    value = value.replace(" ", "");
                    encryptedTemp.append(value).append("&");
                } else {
                    // A null value appends the text "null", so "name=null" is what gets signed.
                    encryptedTemp.append(entry.getValue()).append("&");
                }
            }
            // Drops the final '&'; for example, key K with {b=2, a=x} gives "K&a=x&b=2".
            encryptedTemp.deleteCharAt(encryptedTemp.length() - 1);
        }

        // The digest string is lowercased, and its characters, not the raw digest bytes, are what
        // get Base64-encoded below.
        String md5 = HashUtil.md5(encryptedTemp.toString()).toLowerCase();
        LogUtil.d("jdoe", "md5:" + md5);
        byte[] digesSortJson = md5.getBytes();
        // Base64.DEFAULT wraps lines; the breaks are removed so the value is a
        // single token.
        return Base64.encodeToString(digesSortJson, Base64.DEFAULT).replace("\r", "").replace("\n", "");
    }

    /**
     * Unsigned variant: it starts from buildCommonParams, sends no imei, app_key or sig, and posts
     * to activity/get instead of activity/getRuled.
     */
    public void requestPopAdLite(ResponseListener<PopAdItem> iResponseListener) {
        HashMap<String, Object> paramsMap = buildCommonParams();
        paramsMap.put("resource_name", "ycar_pas_notice");
        paramsMap.put("business_id", CarTypeHolder.BIZ_TYPE_YCAR);

        if (CityManager.getInstance().getCityId() != -1) {
            paramsMap.put("city_id", "" + CityManager.getInstance().getCityId());
        }

        LocationHelper.LocationData locationData = LocationHelper.getInstance(App.getInstance()).getLocation();
        if (AppInfoUtil.isLocationValid(locationData)) {
            paramsMap.put("lat", locationData.getLatitude2());
            paramsMap.put("lng", locationData.getLongitude2());
        } else {
            paramsMap.put("lat", "0");
            paramsMap.put("lng", "0");
        }

        paramsMap.put("height", ScreenUtil.getScreenHeight());
        paramsMap.put("width", ScreenUtil.getScreenWidth());

        if (!StringUtils.isEmpty(LoginFacade.getToken())) {
            paramsMap.put("token", LoginFacade.getToken());
        }

        activityService.fetchActivity(paramsMap, createCallback(iResponseListener, new PopAdItem()));
    }
}
