/*
 * Sends order requests for the waiting screen through a single shared instance. The instance is
 * built when the class loads, from the application context, and creates the OrderApi client
 * against apiBaseUrl. Most methods collect their own fields with addParam, merge them into
 * buildCommonParams, and call one api method. The caller's listener is wrapped with createCallback
 * together with a fresh model object that receives the parsed reply.
 */
package com.melnodex.passenger.bussiness.travelwaiting.net;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.LocationHelper;
import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.didi.next.psnger.net.rpc.CarHttpParams;
import com.didi.next.psnger.net.rpc.ResponseListener;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.net.rpc.RpcFactory;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.common.model.HistoryOrder;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarStriveDriverList;
import com.melnodex.passenger.lib.api.rpc.BaseRequest2;
import com.melnodex.passenger.lib.utils.AppInfoUtil;

import java.util.HashMap;

public class OrderHttpManager extends BaseRequest2 {

    private final OrderApi api;

    /**
     * Created eagerly, so App.getInstance must already be available when this class is first used.
     */
    private static final OrderHttpManager instance = new OrderHttpManager(App.getInstance());

    protected OrderHttpManager(Context context) {
        super(context);

        RpcFactory factory = new RpcFactory(context);
        api = factory.create(OrderApi.class,apiBaseUrl());
    }

    public static OrderHttpManager getInstance() {
        return instance;
    }

    /**
     * 获取订单状态
     * @param oid 订单id
     * @param e_type 请求的类型
     * @param callback 返回回调
     */
    public void queryOrderStatus(String oid, int e_type, ResponseListener<NextOrderState> callback) {

        CarHttpParams params = new CarHttpParams();
        addParam(params, "oid", oid);
        addParam(params, "token", getToken());
        addParam(params, "type", e_type);
        addParam(params, "isnew", "1");

        HashMap<String, Object> map = buildCommonParams();
        // The call-specific values are merged last, so they replace any common parameter with the
        // same key.
        map.putAll(params);

        api.getOrderStatusSpare(map, createCallback(callback, new NextOrderState()));
    }
    /**
     * 取消订单
     * @param oid 订单id
     * @param callback 返回回调
     */
    public void cancelOrder(String oid, ResponseListener<BaseObject> callback) {

        CarHttpParams params = new CarHttpParams();
        addParam(params, "token", getToken());

        LocationHelper.LocationData location = LocationHelper.getInstance(App.getInstance()).getLocation();
        // Coordinates are sent only when the current location passes isValidLocation; otherwise
        // the cancel request goes out without lng and lat.
        if (AppInfoUtil.isValidLocation(location)) {
            addParam(params, "lng", location.getLongitude2());
            addParam(params, "lat", location.getLatitude2());
        }

        addParam(params, "oid", oid);

        HashMap<String, Object> map = buildCommonParams();
        map.putAll(params);

        api.cancelOrder(map, createCallback(callback, new BaseObject()));
    }

    /**
     * 获取订单详情
     * @param oid 订单id
     * @param callback 返回回调
     */
    public void getOrderDetail(String oid, ResponseListener<HistoryOrder> callback) {

        CarHttpParams params = new CarHttpParams();
        addParam(params, "token", getToken());
        addParam(params, "oid", oid);
        addParam(params, "versionid", "37000");

        HashMap<String, Object> map = buildCommonParams();
        map.putAll(params);

        api.getOrderDetail(map, createCallback(callback, new HistoryOrder()));
    }

    /**
     * Empty values are skipped and others are trimmed. A null value becomes the text "null", which
     * is not empty, so it is sent.
     */
    protected void addParam(CarHttpParams params, String key, Object value) {
        String str = String.valueOf(value);
        if (!TextUtils.isEmpty(str)) {
            params.put(key, str.trim());
        }
    }

    private static String getToken() {
        return LoginFacade.getToken();
    }

    /**
     * 拉取抢单司机状态列表
     */
    public void getStriveDriverList(String oid, ResponseListener<YCarStriveDriverList> callback){
        // These values bypass addParam, so they are neither trimmed nor skipped when empty.
        HashMap<String, Object> params = buildCommonParams();
        params.put("oid", oid);


        api.pullOrderStatus(params, createCallback(callback, new YCarStriveDriverList()));
    }

    /**
     * 主动拉取订单状态
     */
    public void pullOrderStatus(String oid, String time_stamp, ResponseListener<BaseObject> callback) {
        HashMap<String, Object> params = buildCommonParams();
        params.put("oid", oid);
        // The time_stamp argument is sent under the "driverid" key. The reply is parsed as a
        // YCarStriveDriverList, like getStriveDriverList, which uses the same endpoint.
        params.put("driverid", time_stamp);
        api.pullOrderStatus(params, createCallback(callback, new YCarStriveDriverList()));
    }

    public void getDriverInfo(String orderId, String driverId, ResponseListener<YCarDriver> driverListener){
        // Unlike the other addParam-based requests, this one adds no token.
        CarHttpParams params = new CarHttpParams();
        addParam(params, "oid", orderId);
        addParam(params, "driverid", driverId);

        HashMap<String, Object> map = buildCommonParams();
        map.putAll(params);

        api.getDriverInfo(map, createCallback(driverListener, new YCarDriver()));
    }

    /**
     * 选择司机
     */
    public void chooseDriver(String oid, String driverId, ResponseListener<BaseObject> callback){
        CarHttpParams params = new CarHttpParams();
        addParam(params, "token", getToken());
        addParam(params, "oid", oid);
        addParam(params, "did", driverId);

        HashMap<String, Object> map = buildCommonParams();
        map.putAll(params);

        // The reply is parsed into a YCarDriver and handed to a listener typed for BaseObject.
        api.chooseDriver(map, createCallback(callback, new YCarDriver()));
    }

}
