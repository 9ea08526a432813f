/*
 * Lazily created shared holder that loads, caches and serves remote configuration: the app config,
 * the car type menu for a location and the open-city groups. Loads run through request objects
 * whose callbacks fill an in-memory field and write the raw JSON to PreferenceStore; getters
 * return the field first and otherwise re-parse the stored JSON. Car type fetches also post
 * HomeConfigEvent and HomeStubEvent on the default EventBus. The countdown, interval and URL
 * getters fall back to fixed values when the cached config lacks them.
 */
package com.melnodex.passenger.component.config;

import com.didi.map.LocationHelper;
import com.didi.map.LocationHelper.LocationData;
import com.didi.map.LocationHelper.LocationListener;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.next.psnger.utils.LogUtil;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.home.event.HomeConfigEvent;
import com.melnodex.passenger.bussiness.home.event.HomeStubEvent;
import com.melnodex.passenger.bussiness.search.net.AddressRequestSender;
import com.melnodex.passenger.bussiness.search.model.City;
import com.melnodex.passenger.bussiness.search.model.CityGroup;
import com.melnodex.passenger.bussiness.search.model.CityGroupList;
import com.melnodex.passenger.component.prefs.PreferenceHelper;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigManager {
    /**
     * CAR_TYPE_FAIL_CONFIG_KEY is written through PreferenceHelper; the other two public keys go
     * through PreferenceStore.
     */
    public static final String CAR_TYPE_FAIL_CONFIG_KEY = "app_car_type_fail_config_pref";
    public static final String CAR_TYPE_CONFIG_KEY = "app_car_type_config_pref";
    public static final String LOCATION_CITY_CONFIG_KEY = "app_location_city_config_pref";

    private static final String APP_CONFIG_KEY = "app_config_pref";
    private static final String OPEN_CITY_CONFIG_KEY = "app_open_city_config_pref";
    private static AppConfigManager instance;
    private AppConfig appConfig;
    private CityGroupList cityGroupList;
    private ConfigRequest configRequest;
    private AddressRequestSender searchRequest;
    private CarTypeConfigApi carTypeRequest;
    /**
     * Never null; an empty list means nothing is loaded yet.
     */
    private List<YCarTypeConfig.CarTypeInfo> carTypeInfos;

    private AppConfigManager() {
        carTypeInfos = new LinkedList<>();
        // The car type request is built up front, while the config and city requests are created
        // on their first load.
        carTypeRequest = new CarTypeConfigApi(App.getInstance());
    }

    /**
     * Creates the instance on the first call; all later calls share it and its cached fields.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public void refresh() {
        getInstance().loadAppConfig();
        getInstance().loadOpenCities();
    }

    /**
     * Fetches at once if a location is known. Otherwise it registers a listener that removes
     * itself after the first update and fetches only if that update is non-null. Events are posted
     * sticky so subscribers that register later still get them.
     */
    public void refreshCarTypesByLocation() {
        LocationData location = LocationHelper.getInstance(App.getInstance()).getLocation();
        if (location != null) {
            getInstance().fetchCarTypes(location.getLatitude2(), location.getLongitude2(), true);
        } else {
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationUpdate(LocationData location) {
                    if (location != null) {
                        getInstance().fetchCarTypes(location.latitude, location.longitude, true);
                    }
                    LocationHelper.getInstance(App.getInstance()).removeListener(this);
                }
            };
            LocationHelper.getInstance(App.getInstance()).addListener(locationListener);
        }
    }

    /**
     * Returns the cached config or rebuilds it from stored JSON; a result that BaseObject reports
     * as unavailable is dropped, so this can return null.
     */
    public AppConfig getAppConfig() {
        if (appConfig == null) {
            String config = PreferenceStore.getInstance().getString(APP_CONFIG_KEY, "");
            if (!StringUtils.isEmpty(config)) {
                appConfig = new AppConfig();
                appConfig.parse(config);
                if (!appConfig.isAvailable()) {
                    appConfig = null;
                }
            }
        }
        return appConfig;
    }

    /**
     * Fills the shared list from stored JSON when it is empty. If that yields nothing, it adds
     * four built-in entries with level ids 10100 to 10400. The same list object is always
     * returned, so callers see later changes made by fetchCarTypes.
     */
    public List<YCarTypeConfig.CarTypeInfo> getCarTypeInfos() {
        if (carTypeInfos.size() > 0) {
            return carTypeInfos;
        }
        String configString = PreferenceStore.getInstance().getString(CAR_TYPE_CONFIG_KEY, "");
        if (!StringUtils.isEmpty(configString)) {
            JSONArray jsonArray = null;
            try {
                // Malformed stored JSON throws here and is caught below, leaving the list empty so
                // the built-in entries are used.
                jsonArray = new JSONArray(configString);
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        if (jsonObject != null) {
                            YCarTypeConfig.CarTypeInfo carTypeInfo = new YCarTypeConfig.CarTypeInfo();
                            carTypeInfo.parse(jsonObject);
                            carTypeInfos.add(carTypeInfo);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 添加本地默认显示车型
        if (carTypeInfos.size() == 0) {
            // These default entries live in memory only and are never written to storage.
            YCarTypeConfig.CarTypeInfo carTypeInfo = new YCarTypeConfig.CarTypeInfo();
            carTypeInfo.levelID = 10100;
            carTypeInfo.levelName = "Freedom";
            carTypeInfo.subMessage = "善待自己，总能遇见惊喜";
            carTypeInfos.add(carTypeInfo);
            YCarTypeConfig.CarTypeInfo carTypeInfo2 = new YCarTypeConfig.CarTypeInfo();
            carTypeInfo2.levelID = 10200;
            carTypeInfo2.levelName = "舒适型";
            carTypeInfo2.subMessage = "非凡旅程，只为精致的你";
            carTypeInfos.add(carTypeInfo2);
            YCarTypeConfig.CarTypeInfo carTypeInfo3 = new YCarTypeConfig.CarTypeInfo();
            carTypeInfo3.levelID = 10300;
            carTypeInfo3.levelName = "7座商务";
            carTypeInfo3.subMessage = "舒适7座，体验宾至如归";
            carTypeInfos.add(carTypeInfo3);
            YCarTypeConfig.CarTypeInfo carTypeInfo4 = new YCarTypeConfig.CarTypeInfo();
            carTypeInfo4.levelID = 10400;
            carTypeInfo4.levelName = "豪华型";
            carTypeInfo4.subMessage = "尊贵如你，值得被世界优待";
            carTypeInfos.add(carTypeInfo4);
        }
        return carTypeInfos;
    }

    /**
     * Returns null when no city JSON is stored.
     */
    public CityGroupList getCityGroupList() {
        if (cityGroupList == null) {
            String config = PreferenceStore.getInstance().getString(OPEN_CITY_CONFIG_KEY, "");
            if (!StringUtils.isEmpty(config)) {
                cityGroupList = new CityGroupList();
                cityGroupList.parse(config);
            }
        }
        return cityGroupList;
    }

    /**
     * Returns the first city with this id that isOpenYCar reports as open. A matching but closed
     * city, or a missing list, gives null.
     */
    public City findCity(int adCode) {
        getCityGroupList();
        if (cityGroupList != null && cityGroupList.getGroups() != null) {
            for (CityGroup group : cityGroupList.getGroups()) {
                List<City> cities = group.getCities();
                if (cities != null) {
                    for (City city : cities) {
                        if (city.getCityId() == adCode && city.isOpenYCar()) {
                            return city;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only an available response replaces the cache and the stored JSON, so a failed load keeps
     * the previous config.
     */
    public void loadAppConfig() {
        if (configRequest == null) {
            configRequest = new ConfigRequest(App.getInstance());
        }
        configRequest.request(null, new ResponseListener<AppConfig>() {
            @Override
            public void onSuccess(AppConfig data) {
                super.onSuccess(data);
                if (data != null && data.isAvailable()) {
                    appConfig = data;
                    PreferenceStore.getInstance().putString2(APP_CONFIG_KEY, data.sourceData);
                }
            }

            @Override
            public void onFinish(AppConfig data) {
                super.onFinish(data);
                LogUtil.d(data.toString());
            }
        });

    }

    public void loadCarTypes(double latitude, double longitude) {
        fetchCarTypes(latitude, longitude, false);
    }

    /**
     * On success it posts HomeConfigEvent, sticky when isEventSticky is true, then updates the
     * list, then posts HomeStubEvent. On failure it only sets the failure flag.
     */
    public void fetchCarTypes(final double latitude, final double longitude, final boolean isEventSticky) {
        carTypeRequest.fetchConfig(latitude, longitude, new ResponseListener<YCarTypeConfig>() {
            @Override
            public void onSuccess(YCarTypeConfig data) {
                super.onSuccess(data);
                HomeConfigEvent carTypeEvent = new HomeConfigEvent(true, data.getConfigInfo(), latitude, longitude);
                if (isEventSticky) {
                    EventBus.getDefault().postSticky(carTypeEvent);
                } else {
                    EventBus.getDefault().post(carTypeEvent);
                }
                // The list is cleared even when the response has no car types. Storage and the
                // failure flag then stay unchanged, and the next getCarTypeInfos call reloads the
                // old stored JSON or the defaults.
                carTypeInfos.clear();
                if (data.carTypeInfoList != null && data.carTypeInfoList.size() > 0) {
                    carTypeInfos.addAll(data.carTypeInfoList);
                    // dataSources is the raw submenu array that getCarTypeInfos re-parses.
                    PreferenceStore.getInstance().putString2(CAR_TYPE_CONFIG_KEY, data.dataSources);
                    PreferenceStore.getInstance().putInt2(LOCATION_CITY_CONFIG_KEY, data.cityID);
                    PreferenceHelper.getInstance().putBoolean(CAR_TYPE_FAIL_CONFIG_KEY, false);
                }
                EventBus.getDefault().post(new HomeStubEvent());
            }

            @Override
            public void onFail(YCarTypeConfig data) {
                super.onFail(data);
                PreferenceHelper.getInstance().putBoolean(CAR_TYPE_FAIL_CONFIG_KEY, true);
            }
        });
    }

    public void loadOpenCities() {
        if (searchRequest == null) {
            searchRequest = new AddressRequestSender(App.getInstance());
        }
        // This call may restore the list from storage. The stale check compares against 1,800,000
        // ms: a list fetched 20 minutes ago gives 1,200,000 ms, so no request is made.
        CityGroupList cityGroups = getCityGroupList();
        // refetch when nothing is cached or the cached list is older than 30 minutes
        if (cityGroups == null || (System.currentTimeMillis() - cityGroups.lastQuestTime) >= 30 * 60 * 1000) {
            searchRequest.requestCityGroups(new ResponseListener<CityGroupList>() {
                @Override
                public void onSuccess(CityGroupList data) {
                    super.onSuccess(data);
                    // On success the cache, its lastQuestTime and the stored JSON are all
                    // replaced; on failure the old cache stays.
                    if (data != null && data.isAvailable()) {
                        cityGroupList = data;
                        data.lastQuestTime = System.currentTimeMillis();
                        PreferenceStore.getInstance().putString2(OPEN_CITY_CONFIG_KEY, data.dataSources);
                    }
                }

                @Override
                public void onFail(CityGroupList data) {
                    super.onFail(data);
                }

                @Override
                public void onFinish(CityGroupList data) {
                    super.onFinish(data);
                }
            });
        }
    }

    /**
     * Returns the config value in seconds times 1000, used only if both the order and preorder
     * values are non-zero, and 60000 ms otherwise. For example, countdownOrder 90 gives 90000, but
     * with countdownPreorder 0 both kinds give 60000.
     */
    public int getCountdown(boolean isOrderType) {
        // getAppConfig is called to load the field, which is then read directly.
        if (getAppConfig() != null && appConfig.countdownOrder != 0 && appConfig.countdownPreorder != 0) {
            return isOrderType ? appConfig.countdownOrder * 1000 : appConfig.countdownPreorder * 1000;
        } else {
            return 60 * 1000;
        }
    }

    /**
     * Follows the same rule with a 360000 ms (6 minute) fallback; validIntervalPreorder 300 gives
     * 300000 for a preorder.
     */
    public int getValidInterval(boolean isOrderType) {
        if (getAppConfig() != null && appConfig.validIntervalOrder != 0 && appConfig.validIntervalPreorder != 0) {
            return isOrderType ? appConfig.validIntervalOrder * 1000 : appConfig.validIntervalPreorder * 1000;
        } else {
            return 6 * 60 * 1000;
        }
    }

    /**
     * A non-empty configured URL wins over the BaseRequest2 default; getCancelTripReasonUrl works
     * the same way.
     */
    public String getCancelTripUrl() {
        if (getAppConfig() != null && !StringUtils.isEmpty(appConfig.cancelTripUrl)) {
            return appConfig.cancelTripUrl;
        }
        return BaseRequest2.cancelUseUrl();
    }

    public String getCancelTripReasonUrl() {
        if (getAppConfig() != null && !StringUtils.isEmpty(appConfig.cancelTripReasonUrl)) {
            return appConfig.cancelTripReasonUrl;
        }
        return BaseRequest2.cancelReasonUrl();
    }

    /**
     * Searches only the in-memory list, without loading storage or defaults; no match gives an
     * empty string.
     */
    public String getCarTypeName(int carType) {
        if (carTypeInfos != null) {
            for (YCarTypeConfig.CarTypeInfo typeInfo : carTypeInfos) {
                if (typeInfo.levelID == carType) {
                    return typeInfo.levelName;
                }
            }
        }
        return "";
    }

    /**
     * Only posts a non-sticky HomeConfigEvent with false as its first argument. It updates no
     * cache, storage or flag and posts no HomeStubEvent.
     */
    public void postCarTypes(final double latitude, final double longitude) {
        carTypeRequest.fetchConfig(latitude, longitude, new ResponseListener<YCarTypeConfig>() {
            @Override
            public void onSuccess(YCarTypeConfig data) {
                super.onSuccess(data);
                HomeConfigEvent carTypeEvent = new HomeConfigEvent(false, data.getConfigInfo(), latitude, longitude);
                EventBus.getDefault().post(carTypeEvent);
            }
        });
    }
}
