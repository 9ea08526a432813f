/*
 * Lets callers subscribe to a numeric push message type with a parser object and a callback.
 * Registering builds a listener whose topic is the type as a string. The listener parses incoming
 * bytes with the supplied parser and delivers the result on the UI thread. It is also stored in a
 * static map by type, so unregistering by type alone can find it and hand it back to the push
 * manager. Outgoing messages go straight to a separate send helper.
 */
package com.didi.next.psnger.net.push;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.push.tencent.TPushHelper;
import com.didi.sdk.util.ThreadHelper;

/**
 * 注册和注销推送消息接口基类
 */
public class BasePushHelper {
    /**
     * Holds at most one listener per message type; a second registration for the same type
     * overwrites the stored entry.
     */
    private static ArrayMap<Integer, DPushLisenter> map = new ArrayMap<>();

    /**
     * 统一注册需要接收的消息
     *
     * @param msgType    消息类型
     * @param listener   接收解析后的消息
     * @param baseObject 用于解析消息的对象
     */
    @SuppressWarnings("unchecked")
    protected static <T extends PushParse> void registerPushReceived(final int msgType, final PushCallBackListener<T> listener, final T baseObject) {
        DPushLisenter pushLisenter = new DPushLisenter() {
            private T t;

            @Override
            public DPushType pushType() {
                return DPushType.TENCENT_PUSH;
            }

            @Override
            public void pushBody(DPushBody dPushBody) {
                if (dPushBody != null && dPushBody.getData() != null) {
                    // The same parser object is reused for every message of this type, and a null
                    // result from it is still passed to the callback.
                    t = (T) baseObject.parseByte(dPushBody.getData());
                    String log = "msgType = " + msgType + "|" + (null != t ? t.getClass().getSimpleName() + t.toString() : "null");
                    LogUtil.fi(log);

                } else {
                    LogUtil.d("BasePushHelper pudhBody dpushbody isnull");
                }
                // Copied to a final local because the anonymous Runnable can only capture
                // effectively final values, while the field can change on the next message.
                final T result = t;
                ThreadHelper.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onReceive(result);
                        }
                    }
                });
            }

            @Override
            public String topic() {
                // The topic is the type in decimal text, e.g. type 5 gives "5".
                return "" + msgType;
            }
        };
        map.put(msgType, pushLisenter);
        DPushManager.getInstance().registerPush(pushLisenter);
    }

    public static void unregisterPushReceived(int msgType) {
        LogUtil.fi("msgType = " + msgType);
        // The listener stored at registration is looked up first; the map entry is removed only
        // after the manager has been told to drop it.
        DPushLisenter pushLisenter = map.get(msgType);
        DPushManager.getInstance().unregisterPush(pushLisenter);
        map.remove(msgType);
    }

    /**
     * 发送推送消息
     *
     * @param msgType 消息类型
     * @param data    消息内容
     * @param context 当前运行环境
     */
    public static void sendPushMessage(int msgType, byte[] data, Context context) {
        TPushHelper.sendPushMessage(msgType, data, context);
    }
}
