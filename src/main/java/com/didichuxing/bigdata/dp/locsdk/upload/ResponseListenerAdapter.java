/*
 * Forwards upload callbacks from an UploadThread to that thread's listener, logging each event
 * before passing it on.
 */
package com.didichuxing.bigdata.dp.locsdk.upload;

import com.didichuxing.bigdata.dp.locsdk.LocLog;

class ResponseListenerAdapter implements ResponseListener2 {
    final UploadThread owner;

    ResponseListenerAdapter(UploadThread owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveError(int paramInt) {
        LocLog.log("mInnerResponseListener#onReceiveError:" + paramInt);
        // The listener may be null, so a thread can run without a caller listener; the event is
        // then only logged.
        if (this.owner.listener != null)
            this.owner.listener.onReceiveError(paramInt);
    }

    @Override
    public void onReceiveResponse(byte[] paramArrayOfByte) {
        LocLog.log("mInnerResponseListener#onReceiveResponse:" + paramArrayOfByte);
        if (this.owner.listener != null)
            this.owner.listener.onReceiveResponse(paramArrayOfByte);
    }
}
