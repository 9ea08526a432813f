package com.didi.sdk.push.manager;

/**
 * A receiver of pushes of one channel (pushType) and one topic. For the long connection the topic
 * is the message type as decimal text.
 */
public interface DPushLisenter {

    DPushType pushType();

    void pushBody(DPushBody dPushBody);

    String topic();
}
