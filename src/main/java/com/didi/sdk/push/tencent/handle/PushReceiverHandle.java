/*
 * Routes frames received on the long connection by message type. Server-down requests, heartbeat
 * responses and app push messages go to the listener that Push keeps in receivedListenerMap under
 * the matching type key. Any other type is treated as a reply and matched by sequence ID against
 * the callbacks queued with addOptionRecord; each callback is removed when matched and fired at
 * most once. If Push.getInstance returned null at construction, the three listener paths only log.
 */
package com.didi.sdk.push.tencent.handle;

import android.util.Log;

import com.didi.sdk.push.protobuffer.RspMsg;
import com.didi.next.psnger.net.push.protobuffer.MsgType;
import com.didi.sdk.push.tencent.Push;
import com.didi.sdk.push.tencent.PushMsg;
import com.didi.sdk.push.tencent.TPushHelper;
import com.didi.sdk.util.SingletonHolder;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 长链 ，接收推送消息，心跳结果，处理
 */
public class PushReceiverHandle {

    /**
     * add, remove and clear hold this instance's lock. The search in removeOptionRecord(byte[])
     * holds it as well, together with the final remove.
     */
    private List<TPushHelper.IMPushCallBack> mPushOptionRecordList = new ArrayList<>();
    private Push mPush;
    private static final String TAG = "PushReceiverHandle";

    public static PushReceiverHandle getInstance() {
        return SingletonHolder.getInstance(PushReceiverHandle.class);
    }

    private PushReceiverHandle() {
        mPush = Push.getInstance();
        if (mPush==null) {
            Log.d(TAG," mPush is null");
        }
    }

    /**
     * Types are tested in order. Anything not equal to the three known values falls through to the
     * sequence-ID lookup, where an ID with no matching record is silently dropped.
     */
    public void onReceive(int msgType, byte[] mseqID, byte[] payload) {
        if (msgType == MsgType.kMsgTypeCdntSvrDownReq.getValue()) {
            handleCdntSvrDownReq(payload);
        } else if (msgType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            handleAppPushMessageReq(payload, mseqID);
        } else if (msgType == MsgType.kMsgTypeConnSvrHeartbeatRsp.getValue()) {
            handlerHeartBreak(payload);
        } else {
            handlePushMessageReqForCallback(msgType, payload, mseqID);
        }
    }

    /**
     * 处理心跳的返回结果
     */
    private void handlerHeartBreak(byte[] payload) {
        //默认返回的是rspCode

        RspMsg rspMsg = null;
        try {
            // The payload is parsed only to log rsp_code. A parse failure returns without
            // notifying anyone; on success the listener gets the raw payload, with activity ID and
            // product both 0.
            rspMsg = new Wire().parseFrom(payload, RspMsg.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (rspMsg == null) {
            return;
        }
        Log.d("TPush", "onReceive: rsp_code=" + rspMsg.rsp_code);
        Log.d("TPush-dns", "onReceive: rsp_code=" + rspMsg.rsp_code);
        int msgType = MsgType.kMsgTypeConnSvrHeartbeatRsp.getValue();
        if (mPush==null) {
            Log.d("TPush","handlerHeartBreak mPush is null");
            return;
        }
        // The map object serves as the lock while its keys are iterated, and the matched listener
        // runs while that lock is still held.
        synchronized (mPush.receivedListenerMap()) {
            for (Integer integer : mPush.receivedListenerMap().keySet()) {
                if (msgType == integer) {
                    mPush.receivedListenerMap().get(integer).onPushMessageReceived(0, 0,
                            integer, payload);
                }
            }
        }
    }

    /**
     * 分发 CdntSvrDownReq 消息
     */
    private void handleCdntSvrDownReq(byte[] payload) {
        if (mPush==null) {
            Log.d("TPush","handleCdntSvrDownReq mPush is null");
            return;
        }
        int msgType = MsgType.kMsgTypeCdntSvrDownReq.getValue();

        synchronized (mPush.receivedListenerMap()) {
            // No parsing happens on this path: the listener receives the frame payload unchanged,
            // with activity ID and product both 0.
            for (Integer integer : mPush.receivedListenerMap().keySet()) {
                if (msgType == integer) {
                    mPush.receivedListenerMap().get(integer).onPushMessageReceived(0, 0,
                            integer, payload);
                }
            }
        }
    }

    private void handleAppPushMessageReq(byte[] payload, byte[] seqId) {
        //推送消息回调
        PushMsg pushMsgInfo = null;
        try {
            pushMsgInfo = new Wire().parseFrom(payload, PushMsg.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pushMsgInfo == null) {
            return;
        }
        // Wire.get substitutes the default when a field is absent. A message with no type is
        // looked up under PushMsg.DEFAULT_TYPE, and a missing activity_id becomes 0.
        final int type = Wire.get(pushMsgInfo.type, PushMsg.DEFAULT_TYPE);
        int product = Wire.get(pushMsgInfo.product, PushMsg.DEFAULT_PRODUCT);
        long activityId = Wire.get(pushMsgInfo.activity_id, (long) 0);
        if (mPush!=null) {
            synchronized (mPush.receivedListenerMap()) {
                for (Integer integer : mPush.receivedListenerMap().keySet()) {
                    if (type == integer) {
                        Log.d("TPush", "handleCdntSvrDownReq() called with: data = [" + payload + "]"+"回调－－－－－"+integer);
                        // Listeners receive the inner payload field of PushMsg rather than the
                        // outer frame bytes, together with the parsed activity ID and product.
                        mPush.receivedListenerMap().get(integer).onPushMessageReceived(activityId, product, integer,
                                pushMsgInfo.payload.toByteArray());
                        break;
                    }
                }
            }
        }else{
            Log.d("TPush","handleAppPushMessageReq mPush is null");
        }

    }

    public synchronized void addOptionRecord(TPushHelper.IMPushCallBack record) {
        mPushOptionRecordList.add(record);
    }

    public synchronized void removeOptionRecord(TPushHelper.IMPushCallBack record) {
        mPushOptionRecordList.remove(record);
    }

    private void handlePushMessageReqForCallback(int type, byte[] payload, byte[] seqId) {
        // The record is taken out under the lock and response is called after that lock is
        // released, so the callback runs without the list lock held.
        TPushHelper.IMPushCallBack imPushCallBack = removeOptionRecord(seqId);
        if (imPushCallBack != null) {
            try {
                imPushCallBack.response(type, payload);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private synchronized TPushHelper.IMPushCallBack removeOptionRecord(byte[] seqId) {
        TPushHelper.IMPushCallBack imPushCallBack;
        // Searching from the end means that when two records share a seqId, the most recently
        // added one is matched. Arrays.equals compares contents, so a different array with the
        // same bytes matches, and two null IDs also match.
        for (int i = mPushOptionRecordList.size() - 1; i >= 0; i--) {
            imPushCallBack = mPushOptionRecordList.get(i);
            if (Arrays.equals(seqId, imPushCallBack.seqId)) {
                // This calls the synchronized overload that takes a record. The lock is already
                // held, and Java monitors are reentrant, so the nested call proceeds.
                removeOptionRecord(imPushCallBack);
                return imPushCallBack;
            }
        }
        return null;
    }

    /**
     * 清除所有的回调
     */
    public synchronized void removeAllImCallback() {
        // Pending callbacks cleared here are never invoked, even if their replies arrive later.
        if (mPushOptionRecordList!=null&&mPushOptionRecordList.size()!=0) {
            mPushOptionRecordList.clear();
        }
    }
}
