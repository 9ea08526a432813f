/*
 * Bridges Java and the native push library. The static block loads the "push" library, and every
 * connection, request and file method forwards to PushNative; init, startConnChannel, startLoop
 * and request also pass this instance. Native code reports back through callback, which decodes
 * the event number and rsp bytes and forwards them to the one IPushCallback in mPushCallback. That
 * receiver is a TPushReceiverCenter unless setCallback replaces it. Listeners for incoming message
 * types sit in one static map shared by all callers and guarded by locking on the map itself.
 */
package com.didi.sdk.push.tencent;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Push {

    private static class SingletonHolder {
        private static Push INSTANCE = new Push();
    }

    private static Push sInstance;

    private TPushReceiverCenter mPushCenter = new TPushReceiverCenter();
    private IPushCallback mPushCallback;

    static {
        // A load failure is swallowed here; the library's methods below go to its stand-in.
        try {
            System.loadLibrary("push");
        } catch (Throwable e) {

        }

        Log.d("", "static initializer() called with: ");
    }

    public static Push getInstance() {
        // The first call loads SingletonHolder, so the instance is built lazily, and JVM class
        // initialization creates it exactly once.
        return Push.SingletonHolder.INSTANCE;
    }

    private Push() {
        // Routing starts at the receiver center, so native events are delivered even if nobody
        // calls setCallback.
        setCallback(mPushCenter);
    }

    /**
     * Calls from native CODE
     */
    public Object callback(int event,int status,String data,byte[]rsp){

        Object result = null;
        // With no callback set, every event is dropped; the method returns null for every event.
        if(mPushCallback!=null){
            switch (event){
                case 0:
                    mPushCallback.onConnection(status);
                    break;
                case 1:

                    // Events 1 and 2 both decode rsp as a Message: event 1 passes only its type
                    // and seqId with the status, and event 2 also passes the body.
                    IPushCallback.Message msg1=IPushCallback.Message.fromBytes(rsp);
                    mPushCallback.onRequested(status,msg1.msgType,msg1.seqId);
                    break;
                case 2:

                    IPushCallback.Message msg2=IPushCallback.Message.fromBytes(rsp);
                    mPushCallback.onReceive(msg2.msgType, msg2.seqId, msg2.body);
                    break;
                case 3:

                    // Event 3 decodes rsp as a Progress; events 0 and 4 ignore rsp and use status
                    // and data directly.
                    IPushCallback.Progress progress=IPushCallback.Progress.fromBytes(rsp);
                    mPushCallback.onProgress(progress.seqId,progress.state,progress.percent);
                    break;
                case 4:
                    mPushCallback.onLog(status,data);
                    break;
                default:
                    break;
            }
        }

        return result;
    }

    /**
     * Replaces the single receiver, so a later call takes over from TPushReceiverCenter.
     */
    public void setCallback(IPushCallback callback){
        mPushCallback = callback;
    }


    // register push message notifier
    public static void registerPushMessageReveiveListener(int mMsgType, OnPushMessageReceivedListener listener) {
        // Locking the static map serializes writers; put replaces any earlier listener of the same
        // type, so each type has at most one listener.
        synchronized (mReceiveListenerMap) {
            mReceiveListenerMap.put(mMsgType, listener);
        }
    }

    // unregister push message notifier
    public static void unregisterPushMessageReceiveListener(int mMsgType) {
        synchronized (mReceiveListenerMap) {
            mReceiveListenerMap.remove(mMsgType);
        }
    }

    public static class PushTaskPriority {
        public static final int IMPORTANT = 1;
        public static final int NORMAL = 2;
        public static final int LOW = 3;
    }

    public static class PushRole {
        /**
         * TPushConnImp passes role 1 to startConnChannel, which equals PASSENGER here.
         */
        public static final int DRIVER = 0;
        public static final int PASSENGER = 1;
    }

    public interface OnPushMessageReceivedListener {
        public void onPushMessageReceived(long msgId, int msgType, int seq, byte[] mMsgBody);
    }

    public Map<Integer, Push.OnPushMessageReceivedListener> receivedListenerMap() {
        // Returns the shared map itself, not a copy, so changes made by register and unregister
        // show through it; those writers lock this same object.
        return mReceiveListenerMap;
    }

    private static final Map<Integer, Push.OnPushMessageReceivedListener> mReceiveListenerMap
            = new HashMap<Integer, Push.OnPushMessageReceivedListener>();

    public int init(Context context) {
        return PushNative.init(this, context);
    }

    /**
     * Arguments are positional. TPushConnImp.config() fills them strictly in this order. The
     * native library is not available: these methods go to its stand-in, PushNative (stubs/).
     */
    public int config(int so_recv, int so_send, int reconn_delay, int req_timeout, int conn_timeout, int reconn_delay_min, int reconn_delay_max, int updt_delay_req,
                             int updt_delay_rsp, int conn_async_dnsres, int heartbeat_delay_min, int heartbeat_delay_max, int heartbeat_delay_add, int heartbeat_delay_sub,
                             int conn_read_timeout, int conn_write_timeout, int conn_tcp_retry_cnt, int reserve_1) {
        return PushNative.config();
    }

    public int configLite(int err_backoff_time_lite, int err_backoff_time_step, int err_retry_cnt_max) {
        return PushNative.config();
    }

    public int startConnChannel(String pushIP, int pushPort, int role, String phone, String userid, byte[] mUserBin) {
        // TPushConnImp supplies the serialized UserAgent as mUserBin.
        return PushNative.startConnChannel(this, pushIP, pushPort, role, phone, userid, mUserBin);
    }

    public int setFileChannel(String filesvr_ip, int filesvr_port) {
        return PushNative.setFileChannel();
    }

    public int stopConnChannel() {
        return PushNative.stopConnChannel();
    }

    public int stopFileChannel() {
        return PushNative.setFileChannel();
    }

    public int startLoop() {
        // TPushConnImp calls this from a new thread named TPush and returns without waiting for
        // it.
        return PushNative.startLoop(this);
    }

    public int stopLoop() {
        return PushNative.stopLoop();
    }

    public int request(int msgType, byte[] msgBody, int taskPriority, byte[] seqId, boolean isCancel) {
        return PushNative.request(this, msgType, msgBody, taskPriority, seqId, isCancel);
    }

    public int sendFile(long fileId, int taskPriority, long msgId, String filename, int filesize, byte[] remotepath, byte[] fileBin) {
        return PushNative.transferFile();
    }

    public int receiveFile(long fileId, int taskPriority, String localpath, String filepath, int filetype, byte[] mUserBin) {
        return PushNative.transferFile();
    }

    public void destory() {
        PushNative.destory();
    }

    public boolean isConnected() {
        return PushNative.isConnected();
    }

}
