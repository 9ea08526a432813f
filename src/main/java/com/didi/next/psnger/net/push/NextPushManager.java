/*
 * Passenger-side push helpers that mostly pair a register call with an unregister call for one
 * message type each, delegating to the base helper with a fresh parser object. It also builds an
 * order-status query: a protobuf request serialized into a binary envelope tagged with an inner
 * dispatch type, then sent under a separate outer message type. Common messages use their own
 * path. A single static listener decodes a protobuf whose message field holds JSON, then hands the
 * raw JSON string to the caller on the UI thread.
 */
package com.didi.next.psnger.net.push;

import android.content.Context;
import android.text.TextUtils;

import com.didi.next.psnger.business.onservice.model.CarOrderNewRealtimeCount;
import com.didi.next.psnger.business.onservice.model.CarPayResult;
import com.didi.next.psnger.business.onservice.model.CarPosition;
import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;
import com.didi.next.psnger.net.push.protobuffer.BinaryMsg;
import com.didi.next.psnger.net.push.protobuffer.CommonMsgReq;
import com.didi.next.psnger.net.push.protobuffer.Coordinate;
import com.didi.next.psnger.net.push.protobuffer.CoordinateType;
import com.didi.next.psnger.net.push.protobuffer.DispatchMessageType;
import com.didi.next.psnger.net.push.protobuffer.MsgType;
import com.didi.next.psnger.net.push.protobuffer.PassengerOrderGetReq;
import com.didi.next.psnger.net.push.protobuffer.PushMessageType;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.util.ThreadHelper;
import com.squareup.wire.Wire;

import java.io.IOException;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 伪实时接口
 */
public class NextPushManager extends BasePushHelper {

    /**
     * Null means no common-message listener is registered; it is set on the first register call
     * and cleared again on unregister.
     */
    private static DPushLisenter commonMsgListener = null;
    //静默取消后的首次抢单提示
    private final static int COMMON_MESSAGE_TYPE_FIRST_GRAB_TIP = 21;

    public static void registerDriverPositionListener(PushCallBackListener<CarPosition> listener) {
        int msgType = MsgType.kMsgTypeCdntSvrDownReq.getValue();
        registerPushReceived(msgType, listener, new CarPosition());
    }

    public static void unregisterDriverPositionListener() {
        unregisterPushReceived(MsgType.kMsgTypeCdntSvrDownReq.getValue());
    }


    /**
     * 根据订单状态向服务器发送请求
     *
     * @param context
     * @param oid
     * @param lat     发单时大头针的坐标
     * @param lng
     * @param status
     * @param wait
     */
    public static void sendOrderStatusMessage(Context context, String oid, String lat, String lng, int status, int wait) {
        // Nothing is sent when no phone is available or when lat or lng fails to parse as a
        // double; both cases return silently.
        LogUtil.d("sendOrderStatusMessage-> oid:" + oid + " status:" + status);
        String token = LoginFacade.getToken();
        String phone = LoginFacade.getPhone();
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        double dY, dX;
        // Any parse failure, including a null string, which Double.valueOf rejects with an
        // exception, is caught here and aborts the send, so "abc" just logs a stack trace.
        try {
            dY = Double.valueOf(lat);
            dX = Double.valueOf(lng);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        LogUtil.d("sendOrderStatusMessage-> oid:" + oid + " status:" + status + " dX:" + dX + " dY:" + dY);

        // This inner dispatch type goes into the envelope beside the payload, while the outer
        // message type is passed separately to the send call below.
        int type = DispatchMessageType.kDispatchMessageTypePassengerOrderGetReq.getValue();

        PassengerOrderGetReq.Builder builder = new PassengerOrderGetReq.Builder();
        builder.phone(phone);
        builder.token(token);
        builder.oid(oid);
        builder.status(status);
        // wait is sent as its decimal string, e.g. 30 becomes "30".
        builder.wait(String.valueOf(wait));
        Coordinate.Builder coordinateBuilder = new Coordinate.Builder();
        // x takes the longitude and y the latitude, and the pair is tagged as GCJ-02 coordinates.
        coordinateBuilder.x(dX);
        coordinateBuilder.y(dY);
        coordinateBuilder.type(CoordinateType.GCJ_02);
        builder.coordinate(coordinateBuilder.build());
        byte[] msg = builder.build().toByteArray();
        BinaryMsg.Builder binaryMsgBuilder = new BinaryMsg.Builder();
        binaryMsgBuilder.type(type);
        binaryMsgBuilder.payload(ByteString.of(msg, 0, msg.length));
        // The method returns nothing, so the caller gets no indication of whether the send
        // succeeded.
        sendPushMessage(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), binaryMsgBuilder.build().toByteArray(), context);
    }

    public static void registerOrderStatusListener(PushCallBackListener<NextOrderState> listener) {
        registerPushReceived(PushMessageType.kPushMessageTypePassengerOrderStatusReq.getValue(),
                listener, new NextOrderState());
    }

    public static void unregisterOrderStatusListener() {
        unregisterPushReceived(PushMessageType.kPushMessageTypePassengerOrderStatusReq.getValue());
    }


    // #begin 公共推送消息接口
    public static interface CommonMesssageListener {
        /**
         * recommendType is the decoded type and recommendMsg the full JSON text of the message;
         * the one caller here passes objects as a null array, not an empty one.
         */
        void onMessageReceived(int recommendType, String recommendMsg, Object... objects);
    }

    /**
     * Only the first call creates a listener: while one exists, later calls do nothing and their
     * listener argument is ignored until unregister clears the field.
     */
    public static void registerCommonMesssageListener(final CommonMesssageListener listener) {
        final int msgType = PushMessageType.kPushMessageTypeCommonMsgReq.getValue();
        if (null == commonMsgListener) {
            commonMsgListener = new DPushLisenter() {
                @Override
                public DPushType pushType() {
                    return DPushType.TENCENT_PUSH;
                }

                @Override
                public void pushBody(DPushBody dPushBody) {
                    // Forwards the raw bytes together with the callback captured when this
                    // listener was first created.
                    onCommonMessageReceived(listener, dPushBody.getData());

                }

                @Override
                public String topic() {
                    return "" + msgType;
                }
            };
            DPushManager.getInstance().registerPush(commonMsgListener);
        }
    }


    /**
     * Decodes in two stages, first the protobuf with Wire and then its message string as JSON; a
     * failure at either stage logs and drops the message without calling the listener.
     */
    private static void onCommonMessageReceived(final CommonMesssageListener listener, byte[] data) {
        int recommendType = 0;
        CommonMsgReq commonMsgReq = null;
        Wire instence;
        instence = new Wire();
        try {
            commonMsgReq = instence.parseFrom(data, CommonMsgReq.class);

        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        JSONObject msgJsonObj = null;
        try {
            // A missing message field falls back to "", and new JSONObject("") throws, so such a
            // message is dropped here.
            msgJsonObj = new JSONObject(Wire.get(commonMsgReq.recommond_msg, ""));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        final String recommendMsg;
        if (commonMsgReq != null) {
            // An unset type falls back to the default declared on the protobuf class.
            recommendType = Wire.get(commonMsgReq.recommond_type, CommonMsgReq.DEFAULT_RECOMMOND_TYPE);
            // optString yields "" when the "msg" key is absent, which later skips the log-only
            // type override.
            recommendMsg = msgJsonObj.optString("msg");
        } else {
            recommendMsg = null;
        }
        int logRecommendType = recommendType;
        // Only changes the type written to the log below; the listener still receives the decoded
        // recommendType.
        if (!TextUtils.isEmpty(recommendMsg) && msgJsonObj != null && msgJsonObj.toString().contains("point_link")) {
            //静默取消后的首次抢单提示
            logRecommendType = COMMON_MESSAGE_TYPE_FIRST_GRAB_TIP;
        }

        // The listener gets the whole JSON text, not the extracted "msg" value, which is used here
        // only for the log check above.
        final String frecommendMsg = Wire.get(commonMsgReq.recommond_msg, "");
        LogUtil.d("onCommonMessageReceived  recommendType --> " + logRecommendType + ", msgJsonObj --> " + msgJsonObj.toString());
        final int frecommendType = recommendType;
        // 不要放到异步线程中，推送在异步线程中
        ThreadHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("------------push message--------- \n common message received: frecommendType->" + frecommendType + " | frecommendMsg->" + frecommendMsg);
                // The varargs arrive as a null Object[], so implementations must null-check
                // objects before using it.
                listener.onMessageReceived(frecommendType, frecommendMsg, (Object[]) null);
            }
        });
    }

    public static void unregisterCommonMesssageListener() {
        // Clearing the field lets the next register call create a fresh listener bound to a new
        // callback.
        DPushManager.getInstance().unregisterPush(commonMsgListener);
        commonMsgListener = null;
    }
    // #end 公共推送消息接口

    /***********************************
     * 一单多结相关接口 begin
     ***********************************/

    /**
     * 接收推送 实时金额
     *
     * @param listener
     */
    public static void registerOrderNewRealtimeCountListener(PushCallBackListener<CarOrderNewRealtimeCount> listener) {
        // Register and unregister use the same type constant, which the base helper's map needs in
        // order to find the listener again.
        registerPushReceived(PushMessageType.kPushMessageTypeOrderRealtimeFeeReq.getValue(), listener, new CarOrderNewRealtimeCount());
    }

    public static void unregisterOrderNewRealtimeCountListener() {
        unregisterPushReceived(PushMessageType.kPushMessageTypeOrderRealtimeFeeReq.getValue());
    }

    /**
     * 接收推送 实时计价总金额的交易详情
     *
     * @param listener
     */
    public static void registerOrderNewTotalCount(PushCallBackListener<ScarDynamicFeeDetail> listener) {
        registerPushReceived(PushMessageType.kPushMessageTypeOrderTotalFeeReq.getValue(), listener, new ScarDynamicFeeDetail());
    }

    public static void unregisterOrderNewTotalCount() {
        unregisterPushReceived(PushMessageType.kPushMessageTypeOrderTotalFeeReq.getValue());
    }
    /***********************************
     * 一单多结相关接口 end
     ***********************************/
    /***********************************
     * 支付结果
     ***********************************/
    public static void registerPayResultMessageListener(PushCallBackListener<CarPayResult> listener) {
        registerPushReceived(PushMessageType.kPushMessageTypeOrderPaySuccReq.getValue(), listener, new CarPayResult());
    }

    public static void unregisterPayResultMessageListener() {
        unregisterPushReceived(PushMessageType.kPushMessageTypeOrderPaySuccReq.getValue());
    }
}
