/*
 * Builds query-parameter maps for address requests and sends them through two AddressApi proxies,
 * each bound to its own host. Every public request method starts from the base map made in
 * payBaseUrl (common params, coordinates, product and map settings) and adds its own keys. It then
 * passes the map and a callback from createCallback, which gets the caller's listener and an empty
 * model object of the expected reply type. Values come from shared static state at call time: the
 * current order in OrderStore, AddressSearchManager.pendingAddress and CityManager's coordinates.
 */
package com.melnodex.passenger.bussiness.search.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.didi.map.LocationHelper;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.lbs.CityManager;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.OrderStore;
import com.melnodex.passenger.bussiness.search.AddressSearchManager;
import com.melnodex.passenger.bussiness.search.util.SearchConstants;
import com.melnodex.passenger.bussiness.search.model.CityGroupList;
import com.melnodex.passenger.bussiness.search.model.RecommendAddressList;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

public class AddressRequestSender extends BaseRequest2 {
    /**
     * Used for suggestions, reverse geocoding, recommendations and history, all on the host from
     * qaOrCommonHost.
     */
    AddressApi recommendApi ;
    /**
     * Used only by requestCityGroups, on the host from confOrTestHost.
     */
    private AddressApi cityApi ;

    public AddressRequestSender(Context context) {
        super(context);
        recommendApi = new RpcFactory(context).create(AddressApi.class,qaOrCommonHost());
        cityApi = new RpcFactory(context).create(AddressApi.class,confOrTestHost());
    }

    public static final String DEBUG_KEY = "debug_key";
    public static final String GETCITY_VERSION_KEY="getcity_version";
    public static final String CITY_KEY="city";
    public static final String CITY_ID_KEY="city_id";
    private static final String SDK_MAP_TYPE_KEY = "sdkmaptype";
    public static final String LAT_KEY="lat";
    public static final String LNG_KEY="lng";
    public static final String COTYPE_KEY="cotype";
    public static final String UID_KEY="uid";
    public static final String PRODUCT_LINE_KEY="productline";
    public static final String ACCURACY_KEY="accuracy";
    public static final String TOP_ONLY_KEY="toponly";
    public static final String PRODUCT_ID_KEY="productid";
    public static final String ACC_KEY ="acckey";
    public static final int TYPE_ONE = 1;
    public static final int TYPE_ZERO = 0;

    public static final String QUERY_KEY="query";
    public static final String SETUP_TIME_KEY="setuptime";
    public static final String RECTYPE_KEY="rectype";
    public static final String QTYPE_KEY="qtype";
    public static final String AREA_KEY="area";


    public static final String FROM_LAT_KEY="from_lat";
    public static final String FROM_LNG_KEY="from_lng";
    public static final String INPUT_TIME_KEY="inputtime";
    public static final String FROM_KEY="from";
    public static final String TO_KEY="to";
    public static final String FROM_DISPLAYNAME_KEY="from_displayname";
    public static final String TO_DISPLAYNAME_KEY="to_displayname";
    public static final String FROM_ADDRESS_KEY="from_address";
    public static final String TO_ADDRESS_KEY="to_address";
    public static final String TO_LAT_KEY="to_lat";
    public static final String TO_LNG_KEY="to_lng";
    public static final String TO_AREA_KEY="to_area";
    public static final String TIME_KEY="time";
    public static final String ORDER_TYPE_KEY="orderType";




    /**
     * Maps a caller's query type to the server's qtype: 1→0, 2→1, 3→4, 4→5, and any other value
     * also gives 5. For example, a queryType of 3 sends qtype 4.
     */
    public static int mapQueryType(int type){
        if(type==TYPE_ONE){
            return 0;
        }else if(type==2){
            return 1;
        }else if(type==3){
            return 4;
        }else if(type==4){
            return 5;
        }
        return 5;
    }

    /**
     * The keys are written as literals that match RECTYPE_KEY, QTYPE_KEY, AREA_KEY and
     * CITY_ID_KEY.
     */
    public void requestRecommendAddresses(int cityId,int queryType,int rectype,ResponseListener<RecommendAddressList>listener){
        HashMap<String,Object> paramMap=baseWebUrl();
        paramMap.put("rectype",rectype);
        paramMap.put("qtype",mapQueryType(queryType));
        paramMap.put("area",cityId);

        // cityId goes out twice, as area and as city_id; setuptime is in milliseconds.
        paramMap.put("city_id", cityId);
        paramMap.put("setuptime", System.currentTimeMillis());
        // The start-address fields are sent only when an order exists and has a start address;
        // otherwise the request goes out without them.
        if (OrderStore.getOrder() != null) {
            Address from = OrderStore.getOrder().getStartAddress();
            if (from != null) {
                paramMap.put("from", from.getArea());
                paramMap.put("from_lat", from.getLatitude());
                paramMap.put("from_lng", from.getLongitude());
            }
        }

        recommendApi.getRecommendAddresses(paramMap,createCallback(listener,new RecommendAddressList()));
    }

    /**
     * pendingAddress's coordinates overwrite the lat and lng that payBaseUrl put into the map. If
     * pendingAddress is null, the base coordinates stay.
     */
    public void requestNearbyRecommendations(ResponseListener<RecommendAddressList> listener){
        HashMap<String,Object> paramMap=payBaseUrl();
        Address current = AddressSearchManager.pendingAddress;
        if(current!=null){
            paramMap.put(LAT_KEY,current.getLatitude());
            paramMap.put(LNG_KEY,current.getLongitude());
        }
        recommendApi.getReverseGeoList(paramMap,createCallback(listener,new RecommendAddressList()));

    }


    /**
     * Sends only the base parameters.
     */
    public void requestCityGroups(ResponseListener<CityGroupList> listener) {
        HashMap<String, Object> paramMap = baseWebUrl();
        cityApi.getCities(paramMap, createCallback(listener, new CityGroupList()));
    }


    /**
     * Destination fields are inside the order check, so with no current order neither the start
     * nor the destination is sent, only city_id, inputtime and orderType.
     */
    public void submitAddressHistory(int cityId, Address address, ResponseListener<BaseObject> listener) {
        HashMap<String, Object> paramMap = baseWebUrl();

        if (OrderStore.getOrder() != null) {
            Address from = OrderStore.getOrder().getStartAddress();
            if (from != null) {
                paramMap.put(AREA_KEY, from.getArea());
                paramMap.put(FROM_DISPLAYNAME_KEY, from.getDisplayName());
                paramMap.put(FROM_ADDRESS_KEY, from.getAddress());
                paramMap.put(FROM_LAT_KEY, from.getLatitude());
                paramMap.put(FROM_LNG_KEY, from.getLongitude());

            }

            if (address != null) {
                paramMap.put(TO_AREA_KEY, address.getArea());
                paramMap.put(TO_DISPLAYNAME_KEY, address.getDisplayName());
                paramMap.put(TO_ADDRESS_KEY, address.getAddress());
                paramMap.put(TO_LAT_KEY, address.getLatitude());
                paramMap.put(TO_LNG_KEY, address.getLongitude());
            }
        }

        paramMap.put(CITY_ID_KEY, cityId);
        // Seconds, not the milliseconds that setuptime uses; integer division drops the remainder,
        // so 12,345 ms becomes 12.
        paramMap.put(INPUT_TIME_KEY, System.currentTimeMillis() / 1000);
        // Sent as the String "-1", not as a number.
        paramMap.put(ORDER_TYPE_KEY, "-1");
        recommendApi.sendAddressHistory(paramMap, createCallback(listener, new BaseObject()));

    }
    @NonNull
    private HashMap<String, Object> baseWebUrl() {
        HashMap<String, Object> paramMap=payBaseUrl();
        return paramMap;
    }


    private HashMap<String, Object> payBaseUrl() {
        // buildCommonParams comes from BaseRequest2; the keys below are added to or replace
        // entries in its map.
        HashMap<String,Object> paramMap = buildCommonParams();
        LocationHelper helper = LocationHelper.getInstance(App.getInstance());
        LocationHelper.LocationData locationData = helper.getLocation();
        // CityManager's coordinates are used when its latitude is positive. Otherwise the device
        // fix from LocationHelper is used if present, and with neither the lat and lng keys are
        // left out.
        if(CityManager.getInstance().getLat()>0){
            paramMap.put(LAT_KEY, CityManager.getInstance().getLat());
            paramMap.put(LNG_KEY,CityManager.getInstance().getLng());
        }else if(locationData!=null){
            paramMap.put(LAT_KEY,locationData.getLatitude2());
            paramMap.put(LNG_KEY,locationData.getLongitude2());
        }
        paramMap.put(PRODUCT_LINE_KEY,10);
        paramMap.put(TOP_ONLY_KEY,0);
        // Stored as a double (40.0), not an int.
        paramMap.put(ACCURACY_KEY,(double)40); //coordinate accuracy value;
        paramMap.put(PRODUCT_ID_KEY,SearchConstants.PRODUCT_ID);
        paramMap.put(ACC_KEY, SearchConstants.ACC_KEY);
        paramMap.put(SDK_MAP_TYPE_KEY, SearchConstants.MAP_TYPE_SOSO);
        return paramMap;
    }

    /**
     * This key is the literal "cityid", not CITY_ID_KEY ("city_id").
     */
    public void requestSuggestions(int cityId,String query,ResponseListener<RecommendAddressList> listener){
        HashMap<String,Object> paramMap=baseWebUrl();
        paramMap.put("cityid",cityId);
        paramMap.put(QUERY_KEY,query);
        recommendApi.getSuggestions(paramMap,createCallback(listener,new RecommendAddressList()));
    }
}
