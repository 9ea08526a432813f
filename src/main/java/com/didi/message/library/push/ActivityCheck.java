package com.didi.message.library.push;

import android.app.Activity;

/**
 * Whether an activity can still show a banner.
 */
public enum ActivityCheck {

    INSTANCE;

    public boolean isValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
