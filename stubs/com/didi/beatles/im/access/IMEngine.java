/*
 * Stand-in for the IM SDK (com.didi.beatles.im), which is not published: the IM engine: takes IM payloads from the host's push channels, keeps and counts them per session and tells subscribers (tag im_message_for_update) the session and user whose unread count changed. A payload is JSON {"sid":session,"text":...}.
 * startChatDetailActivity opens the stand-in's chat screen (IMMessageActivity) on the session.
 */
package com.didi.beatles.im.access;

import android.content.Context;
import android.content.Intent;

import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.activity.IMMessageActivity;
import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMSessionUnreadCallback;
import com.didi.beatles.im.module.entity.IMBusinessParam;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class IMEngine {

    public static final String EVENT_MESSAGE_UPDATE = "im_message_for_update";

    private static IMEngine instance;
    private static final Map<Integer, IMBusinessConfig> CONFIGS = new HashMap<>();

    private final Context context;
    private IMContext imContext;
    private IMAssister assister;
    private IMBusinessParam openChat;
    /** The open chat screen, told when its session gets a message. */
    private Runnable chatListener;

    private final IMNotifyLister notifyLister = new IMNotifyLister() {
        @Override
        public void onPushArrive(String data, int channel) {
            onMessage(data);
        }
    };

    private IMEngine(Context context) {
        this.context = context;
    }

    public static synchronized IMEngine getInstance(Context context) {
        if (instance == null) {
            instance = new IMEngine(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public void initIMEngine(IMContext imContext, IMAssister assister) {
        this.imContext = imContext;
        IMManager.getInstance().setUid(imContext.getUid());
        if (this.assister != assister) {
            this.assister = assister;
            assister.createPushChannel(notifyLister);
        }
    }

    public void destroyIMEngine() {
        imContext = null;
        assister = null;
        IMManager.getInstance().getSessionModel().clearHolders();
        IMManager.getInstance().getSessionModel().clearMessages();
        IMManager.getInstance().clearIMRedDot();
    }

    public boolean isInitialized() {
        return imContext != null;
    }

    private void onMessage(String data) {
        if (imContext == null || !imContext.isLoginNow()) {
            return;
        }
        long sessionId;
        String text;
        try {
            JSONObject message = new JSONObject(data);
            sessionId = message.getLong("sid");
            text = message.optString("text");
        } catch (Exception e) {
            return;
        }
        IMManager.getInstance().getSessionModel().addMessage(sessionId, false, text);
        if (openChat != null && openChat.getSessionId() == sessionId) {
            if (chatListener != null) {
                chatListener.run();
            }
            return;
        }
        IMManager.getInstance().getSessionModel().addUnread(sessionId);
        IMManager.getInstance().setIMRedDot();
        EventBus.getDefault().post(Long.valueOf(sessionId), EVENT_MESSAGE_UPDATE);
        EventBus.getDefault().post(Long.valueOf(imContext.getUid()), EVENT_MESSAGE_UPDATE);
    }

    public static void registerBusinessConfig(Context context, int businessId, IMBusinessConfig config) {
        CONFIGS.put(businessId, config);
    }

    public static IMBusinessConfig getBusinessConfig(int businessId) {
        return CONFIGS.get(businessId);
    }

    public static void getUnreadMessageCount(long sessionId, IMSessionUnreadCallback callback) {
        IMManager.getInstance().getSessionUnreadCount(sessionId, callback);
    }

    /** One session per business and peer. */
    public static long generateSessionId(int businessId, long peerUid) {
        return ((long) businessId << 40) ^ peerUid;
    }

    /** Opens the chat screen on the session and marks the session read. */
    public static void startChatDetailActivity(Context context, IMBusinessParam param) {
        IMEngine engine = getInstance(context);
        engine.openChat = param;
        IMManager.getInstance().getSessionModel().markRead(param.getSessionId());
        context.startActivity(new Intent(context, IMMessageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(IMMessageActivity.EXTRA_SESSION, param.getSessionId())
                .putExtra(IMMessageActivity.EXTRA_SELF_UID, param.getSelfUid())
                .putExtra(IMMessageActivity.EXTRA_PEER_NAME, param.getPeerUserName())
                .putExtra(IMMessageActivity.EXTRA_ORDER, param.getsOrderId()));
    }

    /** The chat screen on a session opened (listener) or closed (null). */
    public void setOpenChat(long sessionId, Runnable listener) {
        chatListener = listener;
        if (listener == null && openChat != null && openChat.getSessionId() == sessionId) {
            openChat = null;
        }
    }
}
