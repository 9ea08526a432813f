/*
 * Builds CityInfo entries from the "citys" array. It adds each one to cityList and, depending on
 * the supportService bits, also to the taxi list, the VIP list, or both. The lists are appended to
 * and never cleared, so repeated calls accumulate. A missing required key aborts the loop, and the
 * cities added before it stay in the lists.
 */
package com.melnodex.passenger.data.parsers;

import com.melnodex.passenger.data.CityInfo;
import com.melnodex.passenger.data.MyLocation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市列表信息
 */
public class CityListParser extends BaseParser {

    private static final long serialVersionUID = 1L;
    public ArrayList<CityInfo> cityList = new ArrayList<CityInfo>();
    public ArrayList<CityInfo> cityTaxiList = new ArrayList<CityInfo>();
    public ArrayList<CityInfo> cityVipList = new ArrayList<CityInfo>();
    

    public String version = "0";

    @Override
    public void parseData(JSONObject data) throws JSONException {

        JSONArray jArray = data.getJSONArray("citys");
        int length = jArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject info = (JSONObject) jArray.get(i);
            CityInfo city = new CityInfo();
            // cityId, name and abbr are required and throw JSONException when absent; enName and
            // the codes are optional.
            city.cityId = info.getInt("cityId");
            city.cityName = info.getString("name");
            city.cityEnName = info.optString("enName");
            city.abbr = info.getString("abbr");
            // The explicit "" fallback keeps gdCode and bdCode non-null when the key is missing.
            city.gdCode = info.optString("gdCode", "");
            city.bdCode = info.optString("bdCode", "");
            // A missing value gives 0, which puts the city in cityList only.
            city.supportService = info.optInt("supportService");

            // Required: a city without "centerLoc" throws here, and it is never added to any list.
            JSONObject center = info.getJSONObject("centerLoc");
            if (center != null) {
                MyLocation centerLoc = new MyLocation();
                centerLoc.lat = center.getDouble("lat");
                centerLoc.lng = center.getDouble("lng");
                centerLoc.addr = center.getString("addr");
                city.centerLocation = centerLoc;
            }
            cityList.add(city);
            
            
            // supportService 位标志：0x01 出租车，0x02 代驾
            int service_taxi = city.supportService & 0x01;
            int service_dj = city.supportService & 0x02;
            // Worked example: supportService 3 passes both tests, so the same CityInfo object
            // lands in all three lists. A value of 2 goes to cityList and cityVipList; 1 goes to
            // cityList and cityTaxiList.
            if(service_taxi == 0x01){
                cityTaxiList.add(city);
            }
            if(service_dj == 0x02){
                cityVipList.add(city);
            }
        }
    }
}
