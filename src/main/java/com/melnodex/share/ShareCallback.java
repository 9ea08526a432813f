/*
 * Turns the posting request's two outcome callbacks into handler messages for ShareActivity: a()
 * sends code 2, shown as failure, and b() sends code 1, shown as success.
 */
package com.melnodex.share;

import com.weibo.sdk.android.net.g_2;

final class ShareCallback implements g_2 {
    final ShareActivity activity;
    
    ShareCallback(ShareActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void a() {
        activity.handler.obtainMessage(2).sendToTarget();
    }

    @Override
    public final void b() {
        activity.handler.obtainMessage(1).sendToTarget();
    }
}
