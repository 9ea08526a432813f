/*
 * Passenger-side push helpers built on the base push helper. One pair of methods registers and
 * unregisters a listener for order-status pushes. sendPayStatus serializes a pay-status request,
 * wraps its bytes in a BinaryMsg tagged with the dispatch message type, and sends it as a dispatch
 * request that expects no response.
 */
package com.melnodex.passenger.bussiness.common;

import com.didi.next.psnger.net.push.BasePushHelper;
import com.didi.next.psnger.net.push.PushCallBackListener;
import com.didi.next.psnger.net.push.protobuffer.BinaryMsg;
import com.didi.next.psnger.net.push.protobuffer.DispatchMessageType;
import com.didi.next.psnger.net.push.protobuffer.MsgType;
import com.didi.next.psnger.net.push.protobuffer.PassengerPayStatusReq;
import com.didi.next.psnger.net.push.protobuffer.PushMessageType;
import com.didi.one.login.LoginFacade;
import com.didi.sdk.util.StringUtil;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarNextOrderState;

import okio.ByteString;

public class PassengerPushHelper extends BasePushHelper {

	/**
	 * 注册订单状态改变Push
	 */
	public static void registerOrderStatusPush(PushCallBackListener<YCarNextOrderState> listener) {
		// Registration is keyed by the order-status message type value, which is the same key
		// unregisterOrderStatusPush removes.
		registerPushReceived(PushMessageType.kPushMessageTypePassengerOrderStatusReq.getValue(),
				listener, new YCarNextOrderState());
	}

	public static void unregisterOrderStatusPush() {
		unregisterPushReceived(PushMessageType.kPushMessageTypePassengerOrderStatusReq.getValue());
	}
	
	public static void sendPayStatus(String oid, int tradeStatus, Object extra) {
		String token = LoginFacade.getToken();
		// Nothing is sent when the login token or the oid is empty.
		if (!StringUtil.isEmpty(token) && !StringUtil.isEmpty(oid)) {
			PassengerPayStatusReq.Builder builder = new PassengerPayStatusReq.Builder();
			builder.oid(oid);
			builder.trade_status(tradeStatus);
			builder.token(token);
			
			int type = DispatchMessageType.kDispatchMessageTypePassengerPayStatusReq.getValue();
			byte[] playLoad = builder.build().toByteArray();
			BinaryMsg.Builder biBuilder = new BinaryMsg.Builder();
			biBuilder.type(type);
			// The payload is the whole serialized request, from offset 0 to its full length.
			biBuilder.payload(ByteString.of(playLoad, 0, playLoad.length));
			BinaryMsg binaryMsg = biBuilder.build();

			// Two type tags are used: the inner BinaryMsg type names the pay-status message, and
			// this outer type marks it as a dispatch request with no reply.
			sendPushMessage(MsgType.kMsgTypeDispatchSvrNoRspReq.getValue(), binaryMsg.toByteArray(), App.getInstance());
		}
	}

}
