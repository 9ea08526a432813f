/*
 * Maps a message type to a preference key and reads or writes a boolean flag under it: type 1 uses
 * the activity key and type 2 the news key. Any other type, and a null type when reading, has no
 * key, so setRedDot does nothing and shouldShowRed returns false.
 */
package com.didi.message.library.push;

import android.content.Context;

import com.didi.message.library.pull.PullType;
import com.didi.message.library.util.PrefsUtil;

/**
 * Unread red dot per message type, kept in the message preferences (activity and notice keys).
 */
public enum RedControl {

    INSTANCE;

    public void setRedDot(Context context, int type, boolean show) {
        String key = keyOf(type);
        if (key != null) {
            PrefsUtil.putBoolean(context, key, show);
        }
    }

    public boolean shouldShowRed(Context context, Integer type) {
        String key = type == null ? null : keyOf(type);
        return key != null && PrefsUtil.getBoolean2(context, key);
    }

    private static String keyOf(int type) {
        if (type == PullType.typeOne) {
            return PrefsUtil.KEY_ACTIVITY;
        } else if (type == PullType.typeTwo) {
            return PrefsUtil.KEY_NEWS;
        }
        return null;
    }
}
