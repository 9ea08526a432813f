/*
 * Connects push listeners to the Tencent `Push` channel, keyed by each listener's topic parsed as
 * an integer id. Registering installs a callback that wraps every received message in a
 * `DPushBody` and hands it to `DPushManager` as a Tencent push under the listener's topic.
 * Unregistering parses the same topic to drop that callback. A single instance is shared through
 * `SingletonHolder`, and the private constructor keeps callers on that path.
 */
package com.didi.sdk.push.manager;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.push.tencent.Push;
import com.didi.sdk.util.SingletonHolder;

public class TencentPushManger implements IPushManger {
    private TencentPushManger() {
    }

    public static TencentPushManger getInstance() {
        return SingletonHolder.getInstance(TencentPushManger.class);
    }

    @Override
    public void addTopic(final DPushLisenter listener) {
        int topic;
        try {
            // A null or non-decimal topic makes `parseInt` throw, and registration is abandoned
            // without any listener being installed.
            topic = Integer.parseInt(listener.topic());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Log.d("TPush", "register topic------->" + listener.topic());
        Push.registerPushMessageReveiveListener(topic, new Push.OnPushMessageReceivedListener() {
            @Override
            public void onPushMessageReceived(long activityId, int productId, int msgType, byte[] msgBody) {
                DPushBody pushBody = new DPushBody();
                pushBody.setData(msgBody);
                pushBody.setActivityId(activityId);
                // The body's topic is the incoming message type, not the listener's topic. For
                // example, listener topic "1000" receiving msgType 7 builds a body with topic "7",
                // dispatched below under "1000".
                pushBody.setTopic(String.valueOf(msgType));
                Log.d("TPush", "receiver tipoc------->" + listener.topic());
                Log.d("TPush", "onPushMessageReceived() called with: productId = [" + productId + "], msgType = [" + msgType + "], data = [" + new String(msgBody) + "]");
                DPushManager.getInstance().dispatcherPush(DPushType.TENCENT_PUSH.getName(), pushBody, listener.topic());
            }
        });
    }

    @Override
    public void removeTopic(DPushLisenter lisenter) {
        // Null or empty topics are skipped. Any other non-numeric topic was never registered,
        // so it is only logged here.
        if(!TextUtils.isEmpty(lisenter.topic())) {
            try {
                Push.unregisterPushMessageReceiveListener(Integer.parseInt(lisenter.topic()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeTencentTopic(String topic){
        // Unlike `removeTopic`, a null or non-numeric topic here throws `NumberFormatException` to
        // the caller.
        Push.unregisterPushMessageReceiveListener(Integer.parseInt(topic));
    }

    @Override
    public void registerPush(DPushLisenter lisenter) {
        // A null listener is ignored rather than passed on, because `addTopic` reads its topic.
        if(lisenter != null) {
            addTopic(lisenter);
        }
    }

    @Override
    public void unregisterPush(DPushLisenter lisenter) {
        if(lisenter != null) {
            removeTopic(lisenter);
        }
    }
}
