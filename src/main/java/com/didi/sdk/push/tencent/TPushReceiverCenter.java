/*
 * Receives callbacks from the push connection and passes connection results and incoming messages
 * on to the handle singletons. onLog does nothing, and onRequested and onProgress only log.
 */
package com.didi.sdk.push.tencent;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didi.sdk.push.tencent.handle.PushConnectionHandle;
import com.didi.sdk.push.tencent.handle.PushErrorHandle;
import com.didi.sdk.push.tencent.handle.PushReceiverHandle;

public class TPushReceiverCenter implements IPushCallback {
    private Handler mHandler;
    public static final String TAG = "TPush";

    /**
     * Bound to the main Looper, so any thread (the sliding loop too) may build this first.
     */
    public TPushReceiverCenter() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onLog(int i, String s) {
    }

    @Override
    public void onConnection(int code) {
        // A connection event first reaches the receiver handle as message type 1 with null seqId
        // and data, then the connection handle, and last the error handle.
        PushReceiverHandle.getInstance().onReceive(1, null, null);
        Log.d(TAG, "onConnection() called with: retCode = [" + code + "]");
        PushConnectionHandle.getInstance().onConnection(code);
        PushErrorHandle.getInstance().handleError(code);
    }

    @Override
    public void onRequested(int i, int i1, final byte[] seqId) {
        // Concatenating the byte array logs its object reference, not its bytes.
        Log.d(TAG, "onRequested()1 called with: retCode = [" + i + "], msgType = [" + i1 + "], seqId = [" + seqId + "]");
    }

    @Override
    public void onReceive(int i, byte[] seqId, byte[] data) {
        Log.d(TAG, "onReceive() called with: msgType = [" + i + "], seqId = [" + seqId + "], data = [" + data + "]");
        // Every received message is forwarded unchanged to PushReceiverHandle.
        PushReceiverHandle.getInstance().onReceive(i, seqId, data);
    }


    @Override
    public void onProgress(byte[] seqId, int i1, int progress) {
        Log.d(TAG, "onProgress() called with: seqId = [" + seqId + "], progressState = [" + i1 + "], progressPercent = [" + progress + "]");
    }
}
