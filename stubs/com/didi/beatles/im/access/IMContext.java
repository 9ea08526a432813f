/*
 * Stand-in for the IM SDK (com.didi.beatles.im), which is not published: what the host app tells the IM engine about the user and the app.
 */
package com.didi.beatles.im.access;

import android.net.Uri;

import java.util.ArrayList;

public abstract class IMContext {

    public abstract long getUid();

    public abstract String getToken();

    public abstract boolean isLoginNow();

    public abstract String getCurrenLoginUser();

    public abstract String getDeviceId();

    public abstract String getVersionName();

    public abstract Class<?> getAppMainClass();

    public abstract boolean isMainActivityAlive();

    public abstract Uri getNotificationSoundUri();

    public abstract ArrayList<String> getQuickReplyList(int role);

    public abstract boolean getIMBottomConfig(int role);
}
