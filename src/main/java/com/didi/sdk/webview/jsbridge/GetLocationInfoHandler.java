/*
 * Answers the "getLocationInfo" bridge command with one JSON object holding longitude, latitude,
 * city id and area under the four key constants. Coordinates come from the location singleton.
 * City id and area come from the city singleton whether or not a location was found.
 */
package com.didi.sdk.webview.jsbridge;

import android.content.Context;
import android.webkit.WebView;

import com.didi.sdk.jsbridge_v5.BaseJsHandler;
import com.didi.sdk.jsbridge_v5.JsBridge;
import com.didi.sdk.jsbridge_v5.JsBridgeException;
import com.didi.sdk.jsbridge_v5.JsRequest;
import com.didi.sdk.jsbridge_v5.JsResponse;
import com.didi.sdk.location.LocationManager;
import com.didi.sdk.lbs.CityManager;
import com.tencent.map.geolocation.TencentLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLocationInfoHandler extends BaseJsHandler {

    public static final String LNG_KEY = "lng";
    public static final String LAT_KEY = "lat";
    public static final String CITY_ID_KEY = "city_id";
    public static final String AREA_KEY = "area";

    @Override
    protected String[] getCommands() {
        return new String[]{"getLocationInfo"};
    }

    @Override
    protected JsResponse execute(WebView webView, JsBridge jsBridge, JsRequest request) throws JsBridgeException {
        JsResponse jsResponse = null;
        Context context = webView.getContext();
        JSONObject jsonObject = new JSONObject();
        try {
            String lng = "";
            String lat = "";
            // When no location is returned, lng and lat stay as empty strings, so the page still
            // receives both keys.
            TencentLocation location = LocationManager.getInstance().getLocation(context);
            if (location != null) {
                // Coordinates are sent as strings, not numbers; for example, 116.3 becomes
                // "116.3".
                lng = "" + location.getLongitude();
                lat = "" + location.getLatitude();
            }
            // The city id is also turned into a string, so an id of 1 is sent as "1".
            String cityId = "" + CityManager.getInstance().getCityId();
            String area = CityManager.getInstance().getArea();
            jsonObject.put(LNG_KEY, lng);
            jsonObject.put(LAT_KEY, lat);
            jsonObject.put(CITY_ID_KEY, cityId);
            // With org.json, putting a null value removes the key, so a null area leaves "area"
            // out of the object.
            jsonObject.put(AREA_KEY, area);
            jsResponse = new JsResponse(request.getId(), jsonObject);
        } catch (JSONException e) {
            // JSONException is wrapped in the bridge's own exception type, the only checked
            // exception execute declares.
            throw new JsBridgeException(e);
        }
        return jsResponse;
    }

}
