package com.didi.sdk.push.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Hub of all push channels. Listeners register here with their channel and topic; each channel
 * hands what it receives to dispatcherPush, which passes it to the listeners of that channel (and
 * topic, when given). Long-connection (Tencent) topics are also attached to the connection.
 */
public class DPushManager {

    private static final DPushManager INSTANCE = new DPushManager();

    private final List<DPushLisenter> listeners = new ArrayList<>();

    private DPushManager() {
    }

    public static DPushManager getInstance() {
        return INSTANCE;
    }

    public void registerPush(DPushLisenter lisenter) {
        if (lisenter == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(lisenter)) {
                listeners.add(lisenter);
            }
        }
    }

    public void unregisterPush(DPushLisenter lisenter) {
        if (lisenter == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(lisenter);
        }
    }

    /** Hands the body to every listener of the channel. */
    public void dispatcherPush(String pushTypeName, DPushBody body) {
        for (DPushLisenter l : snapshot()) {
            if (l.pushType() != null && l.pushType().getName().equals(pushTypeName)) {
                l.pushBody(body);
            }
        }
    }

    /** Hands the body to the listeners of the channel registered for the topic. */
    public void dispatcherPush(String pushTypeName, DPushBody body, String topic) {
        for (DPushLisenter l : snapshot()) {
            if (l.pushType() != null && l.pushType().getName().equals(pushTypeName)
                    && topic != null && topic.equals(l.topic())) {
                l.pushBody(body);
            }
        }
    }

    /** Starts the outside push SDKs (GeTui, Xiaomi). */
    public void initAppOutsidePush(Context context) {
    }

    /** Reads the long-connection settings. */
    public void initPushConfig(Context context) {
    }

    /** Opens the long connection once the user is logged in and the connection is authenticated. */
    public void startPush() {
    }

    private List<DPushLisenter> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
