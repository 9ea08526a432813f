/*
 * Stand-in for the IM SDK (com.didi.beatles.im), which is not published: the host app opens the push channel IM messages arrive on.
 */
package com.didi.beatles.im.access;

import com.didi.beatles.im.access.core.IMNotifyLister;

public abstract class IMAssister {

    /** The host registers its push listeners and forwards each IM payload to the listener. */
    public abstract void createPushChannel(IMNotifyLister iMNotifyListener);
}
