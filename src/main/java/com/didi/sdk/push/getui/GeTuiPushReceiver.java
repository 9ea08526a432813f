/*
 * Handles Getui SDK broadcasts by switching on the bundle's integer "action". For a payload
 * message it sends a feedback receipt, appends the text to the static payloadData log and routes
 * the JSON either to GCommHandler when it has an "lt" key or to DPushManager under the Getui push
 * type. For a client-id broadcast it saves the id when it differs from the stored one and
 * schedules a push-id upload 15 seconds later through mHandler. Online-state and set-tag results
 * are only logged, with tag codes mapped to messages.
 */
package com.didi.sdk.push.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.log.LogHelper;
import com.didi.sdk.push.PushConfig;
import com.didi.sdk.push.http.UploadPushId;
import com.didi.sdk.push.getui.handle.GCommHandler;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.igexin.sdk.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GeTuiPushReceiver extends BroadcastReceiver {

	/**
	 * Context from the most recent onReceive, which the delayed upload uses when it fires.
	 */
	private Context mContext;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Any message triggers an upload, whatever its what value.
			UploadPushId.upload(mContext);
		};
	};

	/**
	 * 保存收到的透传消息
	 */
	public static StringBuilder payloadData = new StringBuilder();

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "action=" + bundle.getInt("action"));

		// getInt returns 0 when "action" is absent, which falls through to the default branch.
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传(payload)数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				// Decodes with the platform default charset.
				String data = new String(payload);
				Log.d("GetuiSdkDemo", "receiver payload : " + data);
				// Every payload is appended with a newline and kept in this static buffer for the
				// life of the process.
				payloadData.append(data);
				payloadData.append("\n");
				LogHelper.getLogger("getuitag").d("playload: payloadData---：" + payloadData.toString());
				try {
					// A payload that is not valid JSON throws here, so it is logged and neither
					// routing path runs.
					JSONObject jsonObj = new JSONObject(data);
					DPushBody body = new DPushBody();
					body.setData(payload);
					String id = jsonObj.optString("p_id", "");
					// A payload with a link type becomes a notification; any other goes to the
					// GeTui listeners.
					if (jsonObj.has("lt")) {
						GPushHandleFactory.getInstance(GCommHandler.class).handleMessage(payload, context);
					} else {
						DPushManager.getInstance().dispatcherPush(DPushType.GEITUI_PUSH.getName(), body);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		case 10002:
			String cid = bundle.getString("clientid");
			// The stored id is compared with the SDK's current client id, but the id saved is the
			// one in the broadcast.
			String oldPushId = PushConfig.getPushId(context, "getui_key");
			String newPushId = PushManager.getInstance().getClientid(context);
			Log.d("GetuiSdkDemo", "oldCid: " + oldPushId);
			Log.d("GetuiSdkDemo", "newCid: " + newPushId);
			// With no stored id or a changed one, the id is saved and an upload is scheduled; an
			// unchanged id does nothing.
			if (TextUtils.isEmpty(oldPushId) || !oldPushId.equals(newPushId)) {
				PushConfig.addPushId(context, "getui_key", cid);
				Log.d("GetuiSdkDemo",
						"save :" + "onReceive cid---：" + cid + ", saved cid=" + PushConfig.getPushId(mContext, "getui_key"));
				// 延时上传pushId到服务端
				mHandler.sendEmptyMessageDelayed(102, 15 * 1000);
			}
			break;
		case 10007:
			boolean online = bundle.getBoolean("onlineState");
			Log.d("GetuiSdkDemo", "online = " + online);
			break;
		case 10009:
			String sn = bundle.getString("sn");
			String code = bundle.getString("code");

			String text = "设置标签失败, 未知异常";
			// Codes not listed keep the default unknown-failure text.
			switch (Integer.valueOf(code)) {
			case 0:
				text = "设置标签成功";
				break;

			case 20001:
				text = "设置标签失败, tag数量过大, 最大不能超过200个";
				break;

			case 20002:
				text = "设置标签失败, 频率过快, 两次间隔应大于1s";
				break;

			case 20003:
				text = "设置标签失败, 标签重复";
				break;

			case 20004:
				text = "设置标签失败, 服务未初始化成功";
				break;

			case 20005:
				text = "设置标签失败, 未知异常";
				break;

			case 20006:
				text = "设置标签失败, tag 为空";
				break;

			case 20008:
				text = "还未登陆成功";
				break;

			case 20009:
				text = "该应用已经在黑名单中,请联系售后支持!";
				break;

			case 20010:
				text = "已存 tag 超过限制";
				break;

			default:
				break;
			}

			Log.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = " + code);
			Log.d("GetuiSdkDemo", "settag result sn = " + text);
			break;

		default:
			break;
		}
	}

}
