/*
 * Sends passenger location reports and nearby-driver requests over the push channel, and
 * subscribes to driver lists delivered by message type. Each send builds a protobuf request and
 * serializes it into a binary envelope tagged with an inner type. The envelope then goes to the
 * send helper with an outer message type, and the send call itself returns no reply. Driver lists
 * arrive separately through listeners kept by type in the base helper, so each register call
 * should be paired with its matching unregister.
 */
package com.didi.next.psnger.net.push;

import android.content.Context;
import android.text.TextUtils;

import com.didi.next.psnger.NextConfig;
import com.didi.next.psnger.component.carsliding.model.NearDrivers;
import com.didi.next.psnger.map.NextLatLng;
import com.didi.next.psnger.net.push.protobuffer.BinaryMsg;
import com.didi.next.psnger.net.push.protobuffer.CollectSvrCoordinateReq;
import com.didi.next.psnger.net.push.protobuffer.CollectSvrMessageType;
import com.didi.next.psnger.net.push.protobuffer.CoordinateType;
import com.didi.next.psnger.net.push.protobuffer.DispatchMessageType;
import com.didi.next.psnger.net.push.protobuffer.LocPoint;
import com.didi.next.psnger.net.push.protobuffer.MsgType;
import com.didi.next.psnger.net.push.protobuffer.OrderStat;
import com.didi.next.psnger.net.push.protobuffer.PassengerDiverLocGetByIdReq;
import com.didi.next.psnger.net.push.protobuffer.PassengerDiverLocGetReq;
import com.didi.next.psnger.net.push.protobuffer.PassengerState;
import com.didi.next.psnger.net.push.protobuffer.PushMessageType;
import com.didi.next.psnger.net.push.protobuffer.Role;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.tencent.TPushHelper;

import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

/**
 * Description: 实时专用Push
 */
public class SlidingPushManager extends BasePushHelper {

    private static DPushLisenter driverLocationMessageListener = null;

    /**
     * 乘客自己的位置
     *
     * @param context
     * @param nextLatLng
     */
    public static CollectSvrCoordinateReq sendPassengerPositionMessage(Context context, NextLatLng nextLatLng) {
        // Reports the passenger in the normal state with pull_peer set to true.
        return sendLocation(context, true, PassengerState.PassengerStateNormal.getValue(), nextLatLng);
    }

    /**
     * Builds and sends one coordinate report and returns the built request to the caller;
     * nextLatLng must be non-null because its fields are read directly.
     */
    public static CollectSvrCoordinateReq sendLocation(Context context, boolean pullPeer, int state, NextLatLng nextLatLng) {

        int type = CollectSvrMessageType.kCollectSvrMessageTypeCollectSvrCoordinateReq.getValue();
        CollectSvrCoordinateReq.Builder builder = new CollectSvrCoordinateReq.Builder();
        builder.phone(LoginFacade.getPhone());
        builder.lat(nextLatLng.latitude);
        builder.lng(nextLatLng.longitude);
        builder.type(CoordinateType.GCJ_02);
        builder.pull_peer(pullPeer);
        builder.state(state);
        CollectSvrCoordinateReq req = builder.build();
        LogUtil.d("sending----- " + req);
        int msgType = MsgType.kMsgTypeCollectSvrNoRspReq.getValue();
        BinaryMsg.Builder binaryMsgBuilder = new BinaryMsg.Builder();
        binaryMsgBuilder.type(type);
        byte[] msg = req.toByteArray();
        binaryMsgBuilder.payload(ByteString.of(msg, 0, msg.length));
        // Sends through the application context, while the driver-request senders below pass the
        // given context as is.
        sendPushMessage(msgType, binaryMsgBuilder.build().toByteArray(), context.getApplicationContext());
        return req;
    }

    /**
     * 上报位置 请求周边司机
     *
     * @param context
     * @param orderStat
     */
    public static void sendMsgCallDriverLocation(Context context, int channel, double lat, double lng, OrderStat orderStat, String sdkMapType, List<Long> diverIds, List<NextLatLng> legendPoints) {
        // A latitude or longitude of exactly 0, or an empty phone, ends the call without sending;
        // negative coordinates pass here, whereas sendLocationCallNearDrivers rejects any value at
        // or below zero.
        if (lat == 0 || lng == 0 || TextUtils.isEmpty(LoginFacade.getPhone())) {
            return;
        }
        String phone = LoginFacade.getPhone();
        // The phone sent gets a suffix picked by the config flags: "_2" when the first check
        // holds, "_3" when only the second holds, and none otherwise, so "123" may become "123_2".
        if (NextConfig.isECHO()) {
            phone = phone + "_2";
        } else if (NextConfig.isYCAR()){
            phone = phone + "_3";
        }
        PassengerDiverLocGetByIdReq.Builder builder = new PassengerDiverLocGetByIdReq.Builder();
        builder.phone_num(phone);
        builder.role(Role.Passenger.getValue());
        builder.lat(lat);
        builder.lng(lng);
        builder.channel(channel);
        builder.diverIds(diverIds);
        builder.order_stat(orderStat);
        // Seconds since the epoch, truncated to int, e.g. 5,500 ms becomes 5.
        builder.timestamp((int) (System.currentTimeMillis() / 1000));
        builder.sdkmaptype(sdkMapType);
        //需要驾车路线的传点给请求接口
        List<LocPoint> passLocPoints = null;
        // Waypoints are attached only when the list is non-empty; a null or empty list leaves
        // passLocPoints null, so the field stays unset.
        if (legendPoints != null) {
            int legendPointSize = legendPoints.size();
            if (legendPointSize > 0) {
                passLocPoints = new ArrayList<>();
            }
            NextLatLng tempLatLng = null;
            LocPoint.Builder tempBuilder = null;
            // Each point copies only its latitude and longitude into a LocPoint, keeping the
            // list's order.
            for (int i = 0; i < legendPointSize; i++) {
                tempLatLng = legendPoints.get(i);
                tempBuilder = new LocPoint.Builder();
                tempBuilder.lat(tempLatLng.latitude);
                tempBuilder.lng(tempLatLng.longitude);
                passLocPoints.add(tempBuilder.build());
            }
        }
        if (passLocPoints != null) {
            builder.passLocPoints(passLocPoints);
        }
        LogUtil.d("sendMsgCallDriverLocation----- " + builder.toString());
        int type = DispatchMessageType.kDispatchMessageTypePassengerDiverLocGetByIdReq.getValue();

        byte[] msg = builder.build().toByteArray();
        BinaryMsg.Builder binaryMsgBuilder = new BinaryMsg.Builder();
        binaryMsgBuilder.type(type);
        binaryMsgBuilder.payload(ByteString.of(msg, 0, msg.length));

        // Calls the send helper directly, the same call the base sendPushMessage wraps.
        TPushHelper.sendPushMessage(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), binaryMsgBuilder.build().toByteArray(), context);
    }

    /***********************************
     * 获取周边司机
     ***********************************/
    // begin
    public static void registerDriversLocationMessageListener(PushCallBackListener<NearDrivers> listener) {
        // This type differs from the one used by registerLocationCallNearDrivers, so both
        // listeners can be held at once without one replacing the other in the base map.
        registerPushReceived(PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocByIdsReq.getValue(),
                listener, new NearDrivers());
    }

    public static void unregisterDriversLocationMessageListener() {
        unregisterPushReceived(PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocByIdsReq.getValue());
    }

    /**
     * 按位置获取周边司机
     * @param listener
     */
    public static void registerLocationCallNearDrivers(PushCallBackListener<NearDrivers> listener) {
        registerPushReceived(PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocReq.getValue(), listener, new NearDrivers());
    }

    public static void unregisteLocationCallNearDrivers() {
        unregisterPushReceived(PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocReq.getValue());
    }

    /**
     * @param context
     * @param channel
     * @param lat
     * @param lng
     * @param sdkMapType
     */
    public static void sendLocationCallNearDrivers(Context context, int channel, double lat, double lng, String sdkMapType, int clientType, String cityId, OrderStat orderChooseExpensive) {
        // Zero and negative coordinates are rejected before the phone is even read.
        if (lat <= 0 || lng <= 0) {
            return;
        }
        LogUtil.d("sendLocationCallNearDrivers DepartureHelper.isUseDepart():  lat:" + lat + " lng: " + lng + " map's zoom: ");
        String phone = LoginFacade.getPhone();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        if (NextConfig.isECHO()) {
            phone = phone + "_2";
        } else if (NextConfig.isYCAR()){
            phone = phone + "_3";
        }
        PassengerDiverLocGetReq.Builder builder = new PassengerDiverLocGetReq.Builder();
        builder.phone_num(phone);
        builder.role(Role.Passenger.getValue());
        builder.lat(lat);
        builder.lng(lng);
        // The radius is fixed at 5000.0 for every request.
        builder.radius(5000.0);
        builder.channel(channel);
        builder.type(clientType);
        builder.order_stat(orderChooseExpensive);
        builder.timestamp((int) (System.currentTimeMillis() / 1000));
        builder.sdkmaptype(sdkMapType);
        // The city id goes into extra only when non-empty; otherwise extra stays unset.
        if (!TextUtils.isEmpty(cityId)) {
            builder.extra(cityId);
        }

        LogUtil.d("sendLocationCallNearDrivers phoneNum " + phone + "  -----  type: " + clientType + builder.toString());
        // Both driver requests share the same outer message type and differ only in this inner
        // type.
        int type = DispatchMessageType.kDispatchMessageTypePassengerDiverLocGetByLocReq.getValue();

        byte[] msg = builder.build().toByteArray();
        BinaryMsg.Builder binaryMsgBuilder = new BinaryMsg.Builder();
        binaryMsgBuilder.type(type);
        binaryMsgBuilder.payload(ByteString.of(msg, 0, msg.length));
        TPushHelper.sendPushMessage(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), binaryMsgBuilder.build().toByteArray(), context);
    }
    // end
}
