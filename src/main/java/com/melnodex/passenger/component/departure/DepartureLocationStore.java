/*
 * A process-wide store that holds the latest reverse-geocode reply and the departure address
 * derived from it. The fetch methods build request parameters from a feature toggle and the
 * history flag, parse the JSON reply into a model, stamp its addresses with the load time and pass
 * it to the caller. Callers then decorate the model and commit it with updateAddresses or
 * loadAddresses, or reuse a single address with applyAddress. Each commit keeps the replaced
 * departure address as previousAddress, builds a new matcher and broadcasts
 * ACTION_MODIFY_ABOARD_ADDRESS with code 1 and the new address; code 2, without a payload, marks a
 * fetch failure or a model with no usable address. The list getters derive from the stored model,
 * whose address list may start with a ps entry of type "1".
 */
package com.melnodex.passenger.component.departure;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.cache.BaseStore;
import com.didi.sdk.cache.ResultCallback;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.event.BusEvent;
import com.didi.sdk.lbs.ReverseLocation;
import com.didi.sdk.log.LoggerFactory;
import com.didi.sdk.util.StringUtil;
import com.didi.sdk.util.collection.ArrayUtil;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.FeatureConfig;
import com.didichuxing.apollo.sdk.ToggleParams;
import com.melnodex.passenger.component.departure.model.DapartureAddressesModel;
import com.melnodex.passenger.component.departure.model.DepartureAddress;
import com.melnodex.passenger.component.departure.model.DepartureCityModel;
import com.melnodex.passenger.component.departure.model.DepartureMatcher;
import com.melnodex.passenger.component.departure.model.FlierModel;
import com.melnodex.passenger.component.departure.net.ReverseGeoApi;
import com.melnodex.passenger.component.departure.net.ReverseGeoCall;
import com.melnodex.passenger.component.map.util.GeoUtils;
import com.melnodex.passenger.lib.utils.GsonHelper;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *  该store 用于存储获取的地址信息     
 */
public class DepartureLocationStore extends BaseStore {

    /**
     * Broadcast through dispatchEvent. The second argument is 1 when a new departure address is
     * attached and 2 when fetching or choosing an address failed.
     */
    public static final String ACTION_MODIFY_ABOARD_ADDRESS = "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS";
    /**
     * Created eagerly when the class loads, so getInstance returns this single instance.
     */
    private static DepartureLocationStore instance = new DepartureLocationStore();
    /**
     * 接口返回的城市数据
     */
    private DepartureCityModel cityModel;
    /**
     * 接口返回的地址数据
     */
    private DapartureAddressesModel addressesModel;
    /**
     * 拖动时实时组织计算的地址信息
     */
    private DepartureAddress departureAddress;
    /**
     * Built on every commit from the business id and the committed address. getAdjustedLatLng uses
     * it to convert coordinates.
     */
    private DepartureMatcher matcher;
    /**
     * 最近一次完成drag的经纬度
     */
    private LatLng latLng;
    /**
     * 在列表中选中的地址，此地址在地址 地址回显赋值，超一级地址点击赋值
     */
    private Address selectedAddress;
    /**
     * The departure address that the latest commit replaced. clear resets it to null.
     */
    private DepartureAddress previousAddress;
    /**
     * Starts true. The fetch methods send it as is_history 1 or 0, and DepartureController2 turns
     * it off after the first applied reply.
     */
    private boolean historyEnabled = true;

    private DepartureLocationStore() {
        super("framework-DepartureLocationStore");
    }

    public static DepartureLocationStore getInstance() {
        return instance != null ? instance : null;
    }

    public boolean isHistoryEnabled() {
        return historyEnabled;
    }

    public void setHistoryEnabled(boolean enabled) {
        this.historyEnabled = enabled;
    }

    public String getTipTitle() {
        // The overlap title from the last committed model, or null when there is no model or no
        // overlap section.
        return addressesModel != null && addressesModel.getOverlap() != null ? addressesModel.getOverlap().title : null;
    }

    @Deprecated
    public DepartureAddress getDepartureAddressLegacy() {
        return getDepartureAddress();
    }

    public DepartureAddress getDepartureAddress() {
        return departureAddress;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * 获取调整后的经纬度
     */
    public LatLng getAdjustedLatLng(int bidInt) {
        // Before any commit there is no matcher, and the raw last latLng (possibly null) is
        // returned unchanged.
        return matcher != null ? matcher.convertLatLng(latLng, bidInt) : latLng;
    }

    public DepartureAddress getPreviousAddress() {
        return previousAddress;
    }

    /**
     * 获取列表选中的地址
     */
    public Address getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(Address address) {
        this.selectedAddress = address;
    }

    @Deprecated
    public Address getSelectedAddressLegacy() {
        return getSelectedAddress();
    }

    List<Address> getDefaultAddresses() {
        return addressesModel == null ? null : addressesModel.getAddressList();
    }

    List<Address> getRecommendAddresses() {
        return addressesModel == null ? null : addressesModel.getSubPoiList();
    }

    DepartureCityModel getCityModel() {
        return cityModel;
    }

    void setCityModel(DepartureCityModel cityModel) {
        this.cityModel = cityModel;
    }

    /**
     * Builds a new list on each call and never returns null. At most one entry comes from the
     * address list, namely its first element and only when that element's type is "1". All sub-POI
     * entries follow, then all cross entries. Example: address list [A type "1", B], sub-POI [S],
     * cross [C1, C2] gives [A, S, C1, C2].
     */
    public List<Address> getAllAddresses() {
        List<Address> list = new ArrayList<Address>();
        if (addressesModel != null) {
            ArrayList<Address> tempList = addressesModel.getAddressList();

            if (!ArrayUtil.isEmpty(tempList)) {
                //只取ps点和其他推荐点
                if ("1".equals(tempList.get(0).getType())) {
                    list.add(tempList.get(0));
                }
            }

            if (addressesModel.getSubPoiList() != null) {
                list.addAll(addressesModel.getSubPoiList());
            }
            if (addressesModel.getCrossList() != null) {
                list.addAll(addressesModel.getCrossList());
            }
        }
        return list;
    }

    List<Address> getSuggestedAddresses() {
        return addressesModel == null ? null : addressesModel.getCrossList();
    }

    @Deprecated
    public int getAddressCountLegacy() {
        return getAddressCount();
    }

    /**
     * 获取地址Item的个数, 取defaultlocation && recommendaddress && suggestaddress 的和
     *
     * @return 位置信息的个数
     */
    public int getAddressCount() {
        // Equals the size of getAllAddresses, so it is 4 in the example above and 0 when no model
        // is stored.
        int result = 0;
        List<Address> list = getAllAddresses();
        if (list != null && !list.isEmpty()) {
            result = list.size();
        }
        return result;
    }

    /**
     * 地址是否固定
     */
    public boolean isAddressFixed() {
        // False when no departure address is committed; otherwise it reports whether that address
        // was built as recommended.
        return departureAddress == null ? false : departureAddress.isRecommended();
    }

    /**
     * True as soon as any entry of getAllAddresses has a recommend tag other than 1. An empty list
     * gives false.
     */
    public boolean hasNonDefaultAddress() {
        List<Address> list = getAllAddresses();
        if (list != null && !list.isEmpty()) {
            for (Address item : list) {
                if (1 != item.getRecommendTag()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Resets the model, the departure address, the drag position and the previous address. The
     * city model, matcher, selected address and history flag keep their values.
     */
    public void clear() {
        addressesModel = null;
        departureAddress = null;
        latLng = null;
        previousAddress = null;
    }

    /**
     * Commits one known address without a new reply. The wanliu availability (as 1 or 0) and the
     * flier model are carried over from the replaced address, so they survive the reuse. Aboard
     * info comes from the stored model when there is one.
     */
    public void applyAddress(Address address, boolean recommend, boolean subRecommend, LatLng latLng, int bidInt) {
        previousAddress = departureAddress;
        int hasWanliu = 0;
        FlierModel flierModel = null;
        if (previousAddress != null) {
            hasWanliu = previousAddress.isWanliuAvailable() ? 1 : 0;
            flierModel = previousAddress.getFlierModel();
        }
        departureAddress = new DepartureAddress(address, recommend, subRecommend, address.getName(bidInt), hasWanliu, flierModel);
        this.latLng = latLng;
        matcher = new DepartureMatcher(bidInt, departureAddress.getAddress());

        if (addressesModel != null) {
            departureAddress.setAboardInfo(addressesModel.aboardInfo);
        }

        dispatchEvent(new BusEvent(ACTION_MODIFY_ABOARD_ADDRESS, 1, departureAddress));
    }

    /**
     * Same as updateAddresses with both recommend flags off, so the model's own departure address
     * is used.
     */
    public void loadAddresses(DapartureAddressesModel model, LatLng latLng, int bidInt) {
        updateAddresses(model, latLng, false, null, false, null, bidInt);
    }

    /**
     * 更新位置信息
     *
     * @param recommend           是否使用一级推荐点
     * @param recommendAddress    一级推荐点地址
     * @param subRecommend        是否使用二级推荐点
     * @param subRecommendAddress 二级推荐点地址
     */
    @SuppressLint("LongLogTag")
    public void updateAddresses(DapartureAddressesModel model, LatLng latLng, boolean recommend, Address recommendAddress,
            boolean subRecommend, Address subRecommendAddress, int bidInt) {
        // The model is stored before an address is chosen. Even when no address results, the list
        // getters already reflect the new reply, while departureAddress and latLng stay unchanged.
        addressesModel = model;
        // 重新计算一次departureAddress
        Address address;
        // A recommend flag counts only when its address is non-null. For example, recommend true
        // with a null first-level address falls through to the sub-POI address, and then to the
        // model's departure address.
        if (recommend && recommendAddress != null) {
            address = recommendAddress;
        } else if (subRecommend && subRecommendAddress != null) {
            address = subRecommendAddress;
        } else {
            address = addressesModel.getDepartureAddress();
        }
        if (address == null)
            dispatchEvent(new BusEvent(ACTION_MODIFY_ABOARD_ADDRESS, 2));
        else {
            previousAddress = departureAddress;
            // The geofence and city id are written onto the chosen Address object itself. When
            // that address came from the model's lists, the list element changes as well.
            if (model.getGeofence() != null) {
                address.setGeofence(model.getGeofence().getId());
            } else {
                LoggerFactory.getLogger("DepartureLocationStore").info("getGeofence is null", new Object[0]);
            }
            if (TextUtils.isEmpty(model.getCityId())) {
                LoggerFactory.getLogger("DepartureLocationStore").info("getcityid is null", new Object[0]);
            } else {
                // The city id string is parsed as an integer; a non-numeric value throws
                // NumberFormatException here.
                address.setCityId(Integer.valueOf(model.getCityId()));
            }
            // City-open state and the flier model come from the new model, unlike applyAddress,
            // which copies them from the replaced address.
            departureAddress = new DepartureAddress(address, recommend, subRecommend, address.getName(bidInt), model.getCityOpen(), model.getProjectInfo() != null ? model.getProjectInfo().flierModel : null);
            // For a second-level point with non-empty address text, the display name is set to the
            // point's name.
            if (subRecommend && !TextUtils.isEmpty(address.getAddressText(bidInt))) {
                departureAddress.setDepartureDisplayName(address.getName(bidInt));
            }

            departureAddress.setAboardInfo(model.aboardInfo);

            this.latLng = latLng;

            matcher = new DepartureMatcher(bidInt, departureAddress.getAddress());

            dispatchEvent(new BusEvent(ACTION_MODIFY_ABOARD_ADDRESS, 1, departureAddress));
        }
    }

    /**
     * The same coordinates are sent as both the origin and the current position. The parsed
     * ReverseLocation goes to the callback, and failures are reported as -1 whatever the error
     * type. Store state is not touched.
     */
    public void reverseLocateByCoords(Context context, String token, int bizType, double latitude, double longitude, final ResultCallback<ReverseLocation> callback) {
        ReverseGeoApi.queryWithCoords(context, token, bizType, latitude, longitude, latitude, longitude, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResult(result);
            }

            public void parseResult(String result) {
                ReverseLocation reverseLocation = GsonHelper.fromJson4(result, ReverseLocation.class);
                LoggerFactory.getLogger("DepartureLocationStore").info("ReverseLocation:" + result, new Object[0]);
                if (callback != null) {
                    callback.onSuccess(reverseLocation);
                }
            }

            @Override
            public void onFail(int errType) {
                if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
    }

    /**
     * Same flow as reverseLocateByCoords, taking both coordinate pairs from the given location.
     */
    public void reverseLocateByLocation(Context context, String token, int bizType, TencentLocation searchedLocation, final ResultCallback<ReverseLocation> callback) {
        ReverseGeoApi.queryWithCoords(context, token, bizType, searchedLocation.getLatitude(), searchedLocation.getLongitude(), searchedLocation.getLatitude(), searchedLocation.getLongitude(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                parseResult(result);
            }

            public void parseResult(String result) {
                ReverseLocation reverseLocation = GsonHelper.fromJson4(result, ReverseLocation.class);
                LoggerFactory.getLogger("DepartureLocationStore").info("ReverseLocation:" + result, new Object[0]);
                if (callback != null) {
                    callback.onSuccess(reverseLocation);
                }
            }

            @Override
            public void onFail(int errType) {
                if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
    }

    /**
     * 从开关配置中读取strategy字段
     */
    private int getStrategy() {
        // Stays 0 unless the toggle allows and carries params. In that case it reads
        // "strategy_is_test" with a default of 0 and casts it to int.
        int strategy = 0;
        FeatureConfig config = ApolloSdk.getToggle("new_strategy_pickup_location");
        if (config.allow()) {
            ToggleParams param = config.getParams();
            if (param != null) {
                strategy = (int) param.getParam("strategy_is_test", 0);
            }
        }
        return strategy;
    }

    /**
     * 地理反查,逆行地址解析
     */
    public ReverseGeoCall fetchAddresses(Context context, String token, final int bizType, LatLng originLatLng, LatLng currentLatLng, final ResultCallback<DapartureAddressesModel> callback) {
        // Strategy is always sent. productline 0 is added only for bizType 257, and is_history
        // follows historyEnabled. Example: bizType 257 with history on sends strategy, productline
        // 0 and is_history 1.
        HashMap<String, Object> extraParams = new HashMap<String, Object>();
        extraParams.put("strategy", getStrategy());
        if (bizType == 257) {
            extraParams.put("productline", 0);
        }

        if (historyEnabled) {
            extraParams.put("is_history", 1);
        } else {
            extraParams.put("is_history", 0);
        }
        if (originLatLng != null) {
            LoggerFactory.getLogger("DepartureLocationStore").info("fetch location:" + originLatLng.latitude + "," + originLatLng.longitude, new Object[0]);
        }
        return ReverseGeoApi.queryReverseGeo(context, token, bizType, originLatLng, currentLatLng, extraParams,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        parseResult(result);
                    }

                    public void parseResult(String result) {
                        // The parsed model is stamped before the callback sees it. stampAddresses
                        // accepts a null model, and the callback then receives null.
                        DapartureAddressesModel reverseGeo = GsonHelper.fromJson4(result, DapartureAddressesModel.class);
                        stampAddresses(reverseGeo);
                        LoggerFactory.getLogger("DepartureLocationStore").info("DapartureAddressesModel:" + result, new Object[0]);
                        if (callback != null) {
                            callback.onSuccess(reverseGeo);
                        }
                    }

                    @Override
                    public void onFail(int errType) {
                        // On failure the callback gets -1, and an event with code 2 is broadcast
                        // as well.
                        if (callback != null) {
                            callback.onFail(-1);
                        }
                        LoggerFactory.getLogger("DepartureLocationStore").info("地址获取失败", new Object[0]);
                        dispatchEvent(new BusEvent(ACTION_MODIFY_ABOARD_ADDRESS, 2));
                    }
                });
    }

    /**
     * 地理反查，逆向地址解析
     *
     * @param productId     产品线id
     */
    public ReverseGeoCall fetchAddressesByProduct(Context context, int bizType, String productId, LatLng originLatLng, LatLng currentLatLng,
            final ResultCallback<DapartureAddressesModel> callback) {
        // productline depends on productId being "257" instead of on bizType. productid and
        // is_history are sent only when productId is non-empty, so an empty productId sends
        // strategy alone.
        HashMap<String, Object> params = new HashMap<>();
        params.put("strategy", getStrategy());
        if (!StringUtil.isEmpty(productId)) {
            if (TextUtils.equals(productId, String.valueOf(257))) {
                params.put("productline", 0);
            }
            params.put("productid", productId);
            if (historyEnabled) {
                params.put("is_history", 1);
            } else {
                params.put("is_history", 0);
            }
        }
        if (originLatLng != null) {
            LoggerFactory.getLogger("DepartureLocationStore").info("fetch location:" + originLatLng.latitude + "," + originLatLng.longitude, new Object[0]);
        }
        return ReverseGeoApi.queryByProduct(context, bizType, originLatLng, currentLatLng, params,
                new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        parseResult(result);
                    }

                    public void parseResult(String result) {
                        DapartureAddressesModel reverseGeo = GsonHelper.fromJson4(result, DapartureAddressesModel.class);
                        stampAddresses(reverseGeo);
                        LoggerFactory.getLogger("DepartureLocationStore").info("DapartureAddressesModel:" + result, new Object[0]);
                        if (callback != null) {
                            callback.onSuccess(reverseGeo);
                        }
                    }

                    @Override
                    public void onFail(int errType) {
                        if (callback != null) {
                            callback.onFail(-1);
                        }
                        LoggerFactory.getLogger("DepartureLocationStore").info("地址获取失败", new Object[0]);
                        dispatchEvent(new BusEvent(ACTION_MODIFY_ABOARD_ADDRESS, 2));
                    }
                });
    }

    /**
     * Edits the model in place before it is committed. The ps entry and cross entries get short
     * names, and sub-POI entries get display names that combine the ps name with their own name.
     * Every entry touched is marked decorated.
     */
    public void decorateAddresses(DapartureAddressesModel addressesModel, LatLng latLng, int bizType) {
        if (addressesModel != null) {
            ArrayList<Address> defaultModelAddress = addressesModel.getAddressList();
            String strPsEpName = "";
            if (!ArrayUtil.isEmpty(defaultModelAddress)) {
                Address psAddr = defaultModelAddress.get(0);
                if ("1".equals(psAddr.getType())) {
                    //可以在这里把PS点名称改掉
                    psAddr.setShortName(psAddr.getName(bizType));
                    psAddr.setDecorated(true);
                }
            }
            // 处理推荐地址信息
            if (addressesModel.getSubPoiList() != null && addressesModel.getSubPoiList().size() > 0) {
                for (Address address : addressesModel.getSubPoiList()) {
                    if (address != null) {
                        List<Address> addresses = addressesModel.getAddressList();
                        if (addresses != null && !addresses.isEmpty()) {
                            // The ps name is taken from the first address-list element whatever
                            // its type. Example: ps name "North Gate" and entry name "Exit B" give
                            // "North Gate-Exit B". With an empty ps name, the entry's address text
                            // is used in front instead.
                            Address addressObj = addresses.get(0);
                            if (addressObj != null) {
                                strPsEpName = addressObj.getName(bizType);
                            }
                            String epName = address.getName(bizType);
                            address.setShortName(epName);
                            if (StringUtil.isEmpty(strPsEpName)) {
                                String displayName = address.getAddressText(bizType) + "-" + epName;
                                address.setDisplayName(displayName);
                            } else {
                                address.setDisplayName(strPsEpName + "-" + epName);
                            }
                            address.setDecorated(true);
                        } else {
                            // Returning here leaves the whole method, so cross-list decoration and
                            // the pin-name override below are skipped as well.
                            return;
                        }
                    }
                }
            }
            // 美化建议地址展示
            if (addressesModel.getCrossList() != null && addressesModel.getCrossList().size() > 0) {
                for (Address address : addressesModel.getCrossList()) {
                    if (address != null) {
                        address.setShortName(address.getName(bizType));
                        address.setDecorated(true);
                    }
                }
            }
            // 应用地址列表时,扎针针帽‘未找到点’地址覆盖精准地址
            if (DepartureController.getCurrentAddress() != null && addressesModel.getDepartureAddress() != null && DepartureController.getCurrentAddress().getName(bizType) != null && latLng != null) {
                LatLng currentLatlng = new LatLng(DepartureController.getCurrentAddress().getLatitude(bizType), DepartureController.getCurrentAddress().getLongitude(bizType));
                if (GeoUtils.isSameLocation(currentLatlng, latLng)) {
                    addressesModel.getDepartureAddress().setDisplayName(DepartureController.getCurrentAddress().getName(bizType));
                }
                DepartureController.setCurrentAddress(null);
            }
        }
    }

    public void stampAddresses(DapartureAddressesModel addressesModel) {
        if (addressesModel != null) {
            // One timestamp is used for all three lists, so every address in one reply carries the
            // same load time.
            long loadedTime = System.currentTimeMillis();

            if (addressesModel.getAddressList() != null) {
                for (Address defaultAddress : addressesModel.getAddressList()) {
                    defaultAddress.setLoadedTime(loadedTime);
                }
            }

            if (addressesModel.getCrossList() != null) {
                for (Address suggestAddress : addressesModel.getCrossList()) {
                    suggestAddress.setLoadedTime(loadedTime);
                }
            }

            if (addressesModel.getSubPoiList() != null) {
                for (Address recommendAddress : addressesModel.getSubPoiList()) {
                    recommendAddress.setLoadedTime(loadedTime);
                }
            }
        }
    }
}
