/*
 * Builds request JSON and splits reply JSON for the VIP commands. getRequestString fills a
 * VipRequest envelope from the stored token, the app's city and the location. parseJsonComm and
 * parseJsonData each read one top-level member of a reply.
 */
package com.melnodex.entity.vip;

import android.text.TextUtils;

import com.melnodex.global.AppState;
import com.melnodex.global.AppState2;
import com.melnodex.prefs.PassengerPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class VipReqRespWrapper {

    public static String getRequestString(String act, Object cmdData) {
        VipRequest.CommonPara commonPara = new VipRequest.CommonPara();
        commonPara.act = act;
        String vip_token = PassengerPrefs.getToken();
        // A token equal to "NONE" is treated like no token. The token then stays null, and Gson's
        // default of skipping nulls leaves the key out.
        if (vip_token != null && !vip_token.equals("NONE"))
            commonPara.token = vip_token;
        // The cookie is the current time in milliseconds, written as decimal text.
        commonPara.cookie = System.currentTimeMillis() + "";
        // The city id comes from fromCityInfo when it is set, otherwise from AppState2.balance if
        // that is non-empty. If neither applies, city_id stays null and is omitted.
        if (AppState.getInstance().fromCityInfo != null) {
            commonPara.city_id = AppState.getInstance().fromCityInfo.id + "";
        } else if (!TextUtils.isEmpty(AppState2.balance)) {
            commonPara.city_id = AppState2.balance;
        }
        // Without a location, lat and lng stay 0.0 and are still sent.
        if (AppState.getInstance().bdLocation != null) {
            commonPara.lat = AppState.getInstance().bdLocation.getLatitude();
            commonPara.lng = AppState.getInstance().bdLocation.getLongitude();
        }
        VipRequest vipRequest = new VipRequest();
        vipRequest.com = commonPara;
        if (cmdData != null) {
            vipRequest.data = cmdData;
        }
        String res = new Gson().toJson(vipRequest);
        return res;
    }

    public static VIPResponse.CommonPara parseJsonComm(String cont) {
        // The cast throws ClassCastException if the reply's top level is not a JSON object.
        JsonObject jo = (JsonObject) new JsonParser().parse(cont);
        jo.get("com");
        return new Gson().fromJson(jo.get("com"), VIPResponse.CommonPara.class);
    }

    public static <T> T parseJsonData(String cont, Class<T> c) {
        JsonObject jo = (JsonObject) new JsonParser().parse(cont);
        return new Gson().fromJson(jo.get("data"), c);
    }

}
