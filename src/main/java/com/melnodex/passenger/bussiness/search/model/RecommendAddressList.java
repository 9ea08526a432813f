/*
 * Parses a recommended-address response into a city name, a city id, a distance flag and a list of
 * Address objects. The list comes from the addrlist array when present, otherwise from result. Any
 * exception is logged, and the list then falls back to an empty one, so getAddrlist is non-null
 * once parse has run.
 */
package com.melnodex.passenger.bussiness.search.model;

import android.util.Log;

import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.bussiness.search.util.GsonUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class RecommendAddressList extends BaseObject {

    @Override
    protected void parse(JSONObject jsonObject) {
        super.parse(jsonObject);
        try {
            city = jsonObject.optString("city", "");
            // A missing cityid gives -1, matching the field default. A missing needdistance gives
            // false.
            cityid = jsonObject.optInt("cityid", -1);
            needdistance = jsonObject.optBoolean("needdistance");
            // addrlist wins when both keys are present, and result is not read at all in that
            // case.
            if (jsonObject.has("addrlist")) {
                addrlist = GsonUtils.fromJsonList(jsonObject.getJSONArray("addrlist").toString(),
                        Address.class);
            }
            else if (jsonObject.has("result")) {
                addrlist = GsonUtils.fromJsonList(jsonObject.getJSONArray("result").toString(),
                        Address.class);
            }
        }
        catch (Exception e) {
            Log.e("RecommendAddressList", "parse error", e);
        }

        // Collections.emptyList is immutable, so callers must not add to the list returned in this
        // case.
        if (addrlist == null)
            addrlist = Collections.emptyList();
    }

    private int cityid = -1;
    private String city = "";
    private boolean needdistance;
    private List<Address> addrlist;

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<Address> getAddrlist() {
        return addrlist;
    }

    public boolean isNeedDistance(){
        return needdistance;
    }
}
