package com.didi.sdk.push.manager;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.push.tencent.TPushConnImp;
import com.didi.sdk.push.tencent.TPushPhoneUtils;
import com.didi.sdk.push.tencent.config.TPushConfig;
import com.didi.sdk.push.PushConstant;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Hub of all push channels. Listeners register here with their channel and topic; each channel
 * hands what it receives to dispatcherPush, which passes it to the listeners of that channel (and
 * topic, when given). Long-connection (Tencent) topics are also attached to the connection through
 * TencentPushManger.
 */
public class DPushManager {

    private static final DPushManager INSTANCE = new DPushManager();

    private final List<DPushLisenter> listeners = new ArrayList<>();
    private Context context;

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
        if (lisenter.pushType() == DPushType.TENCENT_PUSH) {
            TencentPushManger.getInstance().registerPush(lisenter);
        }
    }

    public void unregisterPush(DPushLisenter lisenter) {
        if (lisenter == null) {
            return;
        }
        boolean topicStillUsed = false;
        synchronized (listeners) {
            listeners.remove(lisenter);
            for (DPushLisenter l : listeners) {
                if (l.pushType() == lisenter.pushType() && TextUtils.equals(l.topic(), lisenter.topic())) {
                    topicStillUsed = true;
                }
            }
        }
        // The connection keeps one receiver per topic; it stays while another listener uses it.
        if (lisenter.pushType() == DPushType.TENCENT_PUSH && !topicStillUsed) {
            TencentPushManger.getInstance().unregisterPush(lisenter);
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

    /**
     * Starts the outside push SDKs (GeTui, MiPush), which report their ids to the GeTui and MiPush receivers.
     */
    public void initAppOutsidePush(Context context) {
        this.context = context.getApplicationContext();
        PushManager.getInstance().initialize(this.context);
        MiPushClient.registerPush(this.context, PushConstant.MIPUSH_APP_ID, PushConstant.MIPUSH_APP_KEY);
    }

    /**
     * Reads the long-connection settings of the current environment and, for a logged-in user,
     * opens the connection.
     */
    public void initPushConfig(Context context) {
        this.context = context.getApplicationContext();
        if (TPushConfig.getTPushEnvironment() == null) {
            return;
        }
        TPushConnImp.getInstance().init(context);
        if (LoginFacade.isLoggedIn()) {
            startPush();
        }
    }

    /** Opens the long connection for the logged-in user (after authentication or on start). */
    public void startPush() {
        if (TPushConfig.getTPushEnvironment() == null) {
            return;
        }
        if (context != null) {
            TPushConnImp.getInstance().init(context);
        }
        String[] ipAndPort = TPushConfig.getPushIpAndPortArray(true);
        TPushConnImp.TPushParam param = new TPushConnImp.TPushParam.TPushBuilder()
                .setPhone(TPushPhoneUtils.getPhone())
                .setToken(LoginFacade.getToken())
                .setPushIP(ipAndPort[0])
                .setPushPort(ipAndPort[1])
                .build();
        TPushConnImp.getInstance().setTPushParam(param);
        TPushConnImp.getInstance().startPush(LoginFacade.isLoggedIn());
    }

    private List<DPushLisenter> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }
}
