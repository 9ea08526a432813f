package com.didi.sdk.push.manager;

/**
 * A push channel that listeners can be attached to by topic.
 */
public interface IPushManger {

    void addTopic(DPushLisenter listener);

    void removeTopic(DPushLisenter lisenter);

    void registerPush(DPushLisenter lisenter);

    void unregisterPush(DPushLisenter lisenter);
}
