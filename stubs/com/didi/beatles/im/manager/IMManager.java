/*
 * Stand-in for the IM SDK (com.didi.beatles.im), which is not published: the engine's session store: unread counts and the red dot.
 */
package com.didi.beatles.im.manager;

import android.os.Handler;
import android.os.Looper;

import com.didi.beatles.im.module.IMSessionModel;
import com.didi.beatles.im.module.IMSessionUnreadCallback;

public class IMManager {

    private static final IMManager INSTANCE = new IMManager();

    private final IMSessionModel sessionModel = new IMSessionModel();
    private volatile long uid;
    private volatile boolean redDot;

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public IMSessionModel getSessionModel() {
        return sessionModel;
    }

    public void setIMRedDot() {
        redDot = true;
    }

    public void clearIMRedDot() {
        redDot = false;
    }

    /** All unread messages of the user uid (0 for any other user), answered on the main thread. */
    public void getUnreadMessageCount(long uid, final IMSessionUnreadCallback callback) {
        final int count = uid == this.uid ? sessionModel.getTotalUnread() : 0;
        answer(callback, count);
    }

    /** Unread messages of one session, answered on the main thread. */
    public void getSessionUnreadCount(long sessionId, IMSessionUnreadCallback callback) {
        answer(callback, sessionModel.getUnread(sessionId));
    }

    private static void answer(final IMSessionUnreadCallback callback, final int count) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.unReadCount(count);
            }
        });
    }
}
