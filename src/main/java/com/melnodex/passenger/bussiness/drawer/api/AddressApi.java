/*
 * Builds the query and form parameter maps for address lookups, trip recommendations, route
 * records and favorites, and declares the RPC endpoints those maps are sent to. Each build method
 * fills a HashMap with login values from LoginFacade and fields copied from Address objects, then
 * merges the map from buildCommonParams(). The order of that merge decides which side wins when a
 * key repeats. The nested interfaces carry only the path, response parser, converter and callback
 * thread of each endpoint.
 */
package com.melnodex.passenger.bussiness.drawer.api;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.sdk.converter.ConverterFactory;
import com.didi.sdk.converter.FormConverterFactory;
import com.didi.sdk.converter.JsonResponseParser;
import com.didi.sdk.converter.RequestInterceptor;
import com.didi.sdk.net.rpc.RpcApi;
import com.didi.sdk.net.rpc.RpcCallback;
import com.didi.sdk.net.rpc.annotation.CallbackThread;
import com.didi.sdk.net.rpc.annotation.POST;
import com.didi.sdk.net.rpc.annotation.Path;
import com.didi.sdk.net.rpc.annotation.QueryParam;
import com.didi.sdk.net.rpc.annotation.ResponseFormatterClass;
import com.didi.sdk.net.rpc.annotation.ResponseParser;
import com.didi.sdk.net.rpc.annotation.RpcParamName;
import com.didi.sdk.net.rpc.annotation.ThreadType;
import com.didi.sdk.util.NumberUtil;
import com.melnodex.passenger.bussiness.drawer.entity.AddressLaunchConstants;
import com.melnodex.passenger.bussiness.drawer.entity.AddressList;
import com.melnodex.passenger.bussiness.drawer.entity.RecommendList;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;

import java.util.HashMap;

public class AddressApi extends BaseRequest2 {

    /**
     * These are the keys under which the build methods store values. CITY_ID ("city_id") and
     * CITY_CODE ("cityid") are separate keys: buildAddressParams uses the first with a string
     * value, and buildSearchParams uses the second with an int.
     */
    public static final String GETCITY_VERSION = "getcity_version"; //城市版本
    public static final String CITY_ID = "city_id"; //城市ID
    public static final String DISPLAY_NAME = "displayname"; //地址名称
    public static final String ADDR = "addr";
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String CO_TYPE = "cotype";
    public static final String CITY_CODE = "cityid";
    public static final String NAME = "name";
    public static final String TOKEN = "token";
    public static final String PASSENGER_ID = "passengerid";
    public static final String CITY = "city";
    public static final String QUERY = "query";
    public static final String PHONE = "phone";

    public static final String FROM_LAT = "from_lat"; //起点纬度
    public static final String FROM_LNG = "from_lng"; //起点经度

    public static final String ACC_KEY = "acckey";
    public static final String SETUP_TIME = "setuptime";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String AREA = "area";
    public static final String QTYPE = "qtype";
    public static final String REC_TYPE = "rectype";

    public static final String DEBUG_KEY = "debug_key";

    public static final String PRODUCT_LINE = "productline";
    public static final String ACCURACY = "accuracy";
    public static final String TOP_ONLY = "toponly";

    public static final String PRODUCT_ID = "productid";

    public static final String INPUT_TIME = "inputtime";
    public static final String ORDER_TYPE = "orderType";
    public static final String FROM_DISPLAY_NAME = "from_displayname";
    public static final String FROM_ADDRESS = "from_address";
    public static final String TO_DISPLAY_NAME = "to_displayname";
    public static final String TO_ADDRESS = "to_address";
    public static final String TO_LAT = "to_lat";
    public static final String TO_LNG = "to_lng";
    public static final String UID = "uid";
    public static final String TO_AREA = "to_area";

    public static final String BASE_URL = "http://places.example";

    /**
     * Both hosts come from qaOrCommonHost() when the instance is created. Because they are field
     * initializers, they run only after the BaseRequest2 constructor has returned, so that
     * constructor still sees them as null.
     */
    public String commonHost = qaOrCommonHost();
    public String secondaryHost = qaOrCommonHost();

    /**
     * This read endpoint takes its whole parameter map as query parameters. The raw body arrives
     * as a String through JsonResponseParser, and the callback runs on the CHILD thread type
     * rather than MAIN.
     */
    @Path("/geo")
    public interface GeoService extends RpcApi {
        @Path("/cities")
        @ResponseParser(value = JsonResponseParser.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object listCities(@QueryParam("") HashMap<String, Object> requestParams, @CallbackThread(ThreadType.CHILD) RpcCallback<String> callback);
    }

    /**
     * The three lookups return typed AddressList or RecommendList objects through
     * RequestInterceptor, while sendAddressHistory returns the raw String through
     * JsonResponseParser. Every callback here runs on the CHILD thread type.
     */
    @Path("/poiservice")
    public interface PoiService extends RpcApi {
        @Path("/suggestion")
        @ResponseParser(value = RequestInterceptor.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object getSuggestion(@QueryParam("") HashMap<String, Object> requestparams, @CallbackThread(ThreadType.CHILD) RpcCallback<AddressList> callback);

        @Path("/addrrecommend")
        @ResponseParser(value = RequestInterceptor.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object getRecommend(@QueryParam("") HashMap<String, Object> requestparams, @CallbackThread(ThreadType.CHILD) RpcCallback<RecommendList> callback);

        @Path("/reversegeolist")
        @ResponseParser(value = RequestInterceptor.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object getReverseGeoList(@QueryParam("") HashMap<String, Object> requestparams, @CallbackThread(ThreadType.CHILD) RpcCallback<AddressList> callback);

        @Path("/sendaddresshistory")
        @ResponseParser(value = JsonResponseParser.class)
        @ResponseFormatterClass(value = ConverterFactory.class)
        Object sendAddressHistory(@QueryParam("") HashMap<String, Object> requestparams, @CallbackThread(ThreadType.CHILD) RpcCallback<String> callback);
    }

    @Path("/general")
    public interface AddressDeleteService extends RpcApi {
        @Path("/deleteAddress")
        @POST
        @ResponseParser(value = JsonResponseParser.class)
        @ResponseFormatterClass(value = FormConverterFactory.class)
        Object deleteAddress(@RpcParamName("") HashMap<String, Object> requestparams, @CallbackThread(ThreadType.CHILD) RpcCallback<String> callback);
    }

    /**
     * getFavorites splits its data between a query map and a body map, so callers need two maps.
     * updateFavorite sends only a body, and it is the only endpoint in this class whose callback
     * is delivered on MAIN.
     */
    @Path("/fav")
    public interface FavoriteService extends RpcApi {
        @Path("/gets")
        @POST
        @ResponseParser(value = JsonResponseParser.class)
        @ResponseFormatterClass(value = FormConverterFactory.class)
        Object getFavorites(@QueryParam("") HashMap<String, Object> requestparams, @RpcParamName("") HashMap<String, Object> body, @CallbackThread(ThreadType.CHILD) RpcCallback<String> callback);

        @Path("/update")
        @POST
        @ResponseParser(value = JsonResponseParser.class)
        @ResponseFormatterClass(value = FormConverterFactory.class)
        Object updateFavorite(@RpcParamName("") HashMap<String, Object> body, @CallbackThread(ThreadType.MAIN) RpcCallback<String> callback);
    }

    /**
     * Returns LoginFacade.getPhone(); the search and trip builders store this under the PHONE key.
     */
    private static String baseWebUrl() {
        return LoginFacade.getPhone();
    }

    public AddressApi(Context appContext) {
        super(appContext);
    }

    private static int parseCityId(String cityid) {
        return NumberUtil.parseInt(cityid);
    }

    /**
     * This method starts from the common map and then writes TOKEN and NAME, so these two override
     * any same-named common entries. That is the reverse of the other build methods, which merge
     * the common map last.
     */
    public HashMap<String, Object> buildNameParams(String name) {
        HashMap<String, Object> params = buildCommonParams();
        params.put(TOKEN, LoginFacade.getToken());
        params.put(NAME, name);
        return params;
    }

    /**
     * Delegates to BaseRequest2 without adding keys; every build method in this class merges this
     * map.
     */
    @Override
    public HashMap<String, Object> buildCommonParams() {
        return super.buildCommonParams();
    }

    /**
     * addr must not be null, since every value except the token and name is read from it.
     * Coordinates, city id and coordinate type are sent as strings; for example, a latitude of
     * 39.9 becomes "39.9". The common map is merged at the end and overrides any key set here.
     */
    public HashMap<String, Object> buildAddressParams(String name, Address addr) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // An empty addr.getAddress() falls back to addr.getDisplayName(), which is the same value sent as DISPLAY_NAME.
        params.put(ADDR, TextUtils.isEmpty(addr.getAddress()) ? addr.getDisplayName() : addr.getAddress());
        params.put(CITY_ID,String.valueOf(addr.getCityId()));
        params.put(CO_TYPE, String.valueOf(addr.getCoordinateType()));
        params.put(DISPLAY_NAME, addr.getDisplayName());
        params.put(LAT, String.valueOf(addr.getLatitude()));
        params.put(LNG, String.valueOf(addr.getLongitude()));
        params.put(TOKEN, LoginFacade.getToken());
        params.put(NAME, name);
        params.putAll(buildCommonParams());
        return params;
    }

    /**
     * The string cityId goes under CITY and the int cityid goes under CITY_CODE ("cityid"), so the
     * two city values reach the server under different keys. cityInput is sent under ACC_KEY.
     */
    public HashMap<String, Object> buildSearchParams(boolean searchTo, String cityId, String query, int productId, int cityid, Context context, String cityInput) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(TOKEN, LoginFacade.getToken());
        params.put(PASSENGER_ID, LoginFacade.getUid());
        params.put(CITY, cityId);
        params.put(QUERY, query);
        params.put(PHONE, baseWebUrl());
        params.put(AddressApi.CITY_CODE, cityid);
        params.put(PRODUCT_ID, productId);
        params.put(ACC_KEY, cityInput);
        params.putAll(buildCommonParams());
        return params;
    }

    /**
     * addr may be null. In that case FROM is omitted and, without explicit coordinates, FROM_LAT
     * and FROM_LNG are sent as empty strings instead of numbers.
     */
    public HashMap<String, Object> buildTripParams(String requestSource, Context context, int recType, Address addr, String cityId, long nowTimeSeconds, int qtype, int productId, int areaId, double fromLatitude, double fromLongitude, String accInput) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(TOKEN, LoginFacade.getToken());
        params.put(PASSENGER_ID, LoginFacade.getUid());
        // A nowTimeSeconds of 0 means now, converted from milliseconds to whole seconds by integer
        // division; for example, 1700000000123 ms becomes 1700000000.
        params.put(SETUP_TIME, nowTimeSeconds == 0 ? System.currentTimeMillis() / 1000 : nowTimeSeconds);
        params.put(AREA, areaId);
        params.put(REC_TYPE, recType);
        // DEBUG_KEY is added only for a non-empty requestSource; both null and "" leave it out.
        if (!TextUtils.isEmpty(requestSource)) {
            params.put(DEBUG_KEY, requestSource);
        }
        if (addr != null) {
            params.put(FROM, addr.getDisplayName());
        }
        params.put(TO, cityId);
        // qtype is not sent as given but is mapped through AddressLaunchConstants.convertType
        // first.
        params.put(QTYPE, AddressLaunchConstants.convertType(qtype));
        params.put(PHONE, baseWebUrl());
        params.put(PRODUCT_ID, productId);
        params.put(ACC_KEY, accInput);
        // without explicit coordinates the start address supplies them
        if (fromLatitude != 0 || fromLongitude != 0) {
            params.put(FROM_LAT, fromLatitude);
            params.put(FROM_LNG, fromLongitude);
        } else {
            params.put(FROM_LAT, addr != null ? addr.getLatitude() : "");
            params.put(FROM_LNG, addr != null ? addr.getLongitude() : "");
        }

        params.putAll(buildCommonParams());
        return params;
    }

    /**
     * Each endpoint block is written only when that Address is non-null, so a null side leaves out
     * all five of its keys. Here lat and lng go in as boxed doubles, not as strings the way
     * buildAddressParams sends them.
     */
    public HashMap<String, Object> buildRouteParams(Address from, Address to, Context context, int productId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (from != null) {
            params.put(AREA, from.getCityId());
            params.put(FROM_DISPLAY_NAME, from.getDisplayName());
            params.put(FROM_ADDRESS, from.getAddress());
            params.put(FROM_LAT, from.getLatitude());
            params.put(FROM_LNG, from.getLongitude());
        }
        if (to != null) {
            params.put(TO_AREA, to.getCityId());
            params.put(TO_DISPLAY_NAME, to.getDisplayName());
            params.put(TO_ADDRESS, to.getAddress());
            params.put(TO_LAT, to.getLatitude());
            params.put(TO_LNG, to.getLongitude());
        }
        // INPUT_TIME is always the current time in whole seconds, and ORDER_TYPE is always the
        // fixed string "-1".
        params.put(INPUT_TIME, System.currentTimeMillis() / 1000);
        params.put(PASSENGER_ID, LoginFacade.getUid());
        params.put(PRODUCT_ID, productId);
        params.put(ORDER_TYPE, "-1");
        params.putAll(buildCommonParams());
        return params;
    }

}
