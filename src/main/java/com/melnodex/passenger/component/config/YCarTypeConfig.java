/*
 * Parses the car type menu response. From the data object it builds a ConfigInfo from
 * activityData, then reads each baseConf entry's city id and submenuRange list into CarTypeInfo
 * items. It also keeps the raw submenu array text in dataSources, which AppConfigManager stores
 * and later re-parses one CarTypeInfo per element.
 */
package com.melnodex.passenger.component.config;

import com.didi.sdk.push.http.BaseObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YCarTypeConfig extends BaseObject {
    public List<CarTypeInfo> carTypeInfoList;
    /**
     * Raw JSON text of the last non-empty submenuRange array; null if none was found.
     */
    public String dataSources;
    public int cityID;
    /**
     * Stays null when the response has no data object.
     */
    private ConfigInfo configInfo;

    @Override
    protected void parse(JSONObject data) {
        super.parse(data);
        if (data != null) {
            JSONObject jsonObject = data.optJSONObject("data");
            if (jsonObject != null) {
                configInfo = new ConfigInfo();
                // activityData may be absent; ConfigInfo.parse guards its field reads against a
                // null object.
                configInfo.parse(jsonObject.optJSONObject("activityData"));
                JSONArray configArray = jsonObject.optJSONArray("baseConf");
                if (configArray != null && configArray.length() > 0) {
                    int length = configArray.length();
                    // Each baseConf entry overwrites cityID, and each entry with a non-empty
                    // submenuRange replaces the list and dataSources, so the last such entry wins.
                    // For example, with two cities where the second has an empty menu, cityID
                    // comes from the second and the car types come from the first.
                    for (int i = 0; i < length; i++) {
                        JSONObject cityConfig = configArray.optJSONObject(i);
                        if (cityConfig != null) {
                            cityID = cityConfig.optInt("cityId");
                            JSONArray menuArray = cityConfig.optJSONArray("submenuRange");
                            if (menuArray != null && menuArray.length() > 0) {
                                dataSources = menuArray.toString();
                                carTypeInfoList = new ArrayList<>();
                                for (int j = 0; j < menuArray.length(); j++) {
                                    CarTypeInfo carTypeInfo = new CarTypeInfo();
                                    carTypeInfo.parse(menuArray.optJSONObject(j));
                                    carTypeInfoList.add(carTypeInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    public static class ConfigInfo extends BaseObject {
        private String homeUrl;

        private String cityUpgradeTxt;
        private int cityUpgradeState;
        private String activityId;

        public String getHomeUrl() {
            return homeUrl;
        }

        public String getCityUpgradeTxt() {
            return cityUpgradeTxt;
        }

        @Override
        protected void parse(JSONObject data) {
            super.parse(data);
            if (data != null) {
                homeUrl = data.optString("home_url");
                cityUpgradeTxt = data.optString("city_upgrade_txt");
                cityUpgradeState = data.optInt("city_upgrade_state");
                activityId = data.optString("activity_id");
            }
        }

        /**
         * True for states -1 and -2; 0, the value when the key is missing, counts as not required,
         * as does any other value.
         */
        public boolean isCityUpgradeRequired() {
            return cityUpgradeState == -2 || cityUpgradeState == -1;
        }

        public String getActivityId() {
            return activityId;
        }
    }

    /**
     * One car level: levelID comes from subMenuNumId and levelType from subMenuId. Missing string
     * keys give empty strings from optString, and missing ints give 0.
     */
    public static class CarTypeInfo extends BaseObject {
        public int levelID;
        public String levelName;
        public String subMessage;
        public String grayIcon;
        public String lightIcon;
        public String price;
        public String startPrice;
        public int levelType;

        @Override
        protected void parse(JSONObject data) {
            super.parse(data);
            if (data != null) {
                levelID = data.optInt("subMenuNumId");
                levelName = data.optString("name");
                levelType = data.optInt("subMenuId");
                grayIcon = data.optString("grayIcon");
                lightIcon = data.optString("lightIcon");
                subMessage = data.optString("subMenuDesc");
                startPrice = data.optString("start_price");
            }
        }
    }
}
