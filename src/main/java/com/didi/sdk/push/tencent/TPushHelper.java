/*
 * A static entry point for sending signalling messages and audio files over the push connection,
 * and for fetching audio files from it. Each public send method first checks
 * TPushConnImp.isConnected(). If that passes, it registers any callback with PushReceiverHandle,
 * packs its arguments into a TPushParam and hands it to receiverCenter. receiverCenter picks the
 * matching TPushConnImp call by TPushSendType. A call made while disconnected is dropped without
 * an error, and its callback is not registered.
 */
package com.didi.sdk.push.tencent;

import android.content.Context;
import android.util.Log;

import com.didi.sdk.push.tencent.config.TPushConfig;
import com.didi.sdk.push.tencent.handle.PushConnectionHandle;
import com.didi.sdk.push.tencent.handle.PushErrorHandle;
import com.didi.sdk.push.tencent.handle.PushReceiverHandle;

import java.io.IOException;
import java.util.List;

public class TPushHelper {
    /**
     * Chooses which TPushConnImp call receiverCenter makes: request with a fresh seqId, request
     * with the shared seqId, sendFile or receiveFile.
     */
    enum TPushSendType {
        SEND_MESSAGE, SEND_AUDIO, RECEIVER_AUDIO, SEND_MESSAGE_REPONSE

    }

    /**
     * Only the fields read by the chosen case are set; the rest keep their defaults (0, null,
     * false).
     */
    private static class TPushParam {
        long sid;
        int msgType;
        byte[] data;
        long reqId;
        String filePath;
        byte[] metaData;
        private String fileId;
        private IMPushCallBack callback;
        private boolean response;
    }

    public interface IMPushCallBack {
        /**
         * The one shared eight-byte array passed as seqId by SEND_MESSAGE_REPONSE, SEND_AUDIO and
         * RECEIVER_AUDIO; SEND_MESSAGE passes a new eight-byte array instead.
         */
        public static final byte[] seqId = {0, 0, 0, 0, 0, 0, 0, 0};

        public void response(int resultCode, byte[] data) throws IOException;
    }

    public static boolean isConnected() {
        return TPushConnImp.getInstance().isConnected();
    }

    public static void registConnectionListener(PushConnectionHandle.ConnectionCodeListener listener){
        PushConnectionHandle.registReconnectionListener(listener);
    }

    public static void unregistConnectionListener(PushConnectionHandle.ConnectionCodeListener listener){
        PushConnectionHandle.unRegistReconnectionListener(listener);
    }

    //信令发送
    public static void sendPushMessage(int msgType, byte[] data, Context context) {
        // The check and the send are separate calls, so the connection state is read once, before
        // the message is packed.
        if (TPushConnImp.getInstance().isConnected()) {
            TPushParam pushParam = new TPushParam();
            pushParam.msgType = msgType;
            pushParam.data = data;
            receiverCenter(TPushSendType.SEND_MESSAGE, pushParam);
        }
    }


    //信令发送
    public static void sendPushMessage(int msgType, byte[] data, IMPushCallBack callBack, boolean response) {
        if (TPushConnImp.getInstance().isConnected()) {
            // The callback is registered before the request goes out; callers later drop it
            // through removeIMCallBack.
            PushReceiverHandle.getInstance().addOptionRecord(callBack);
            TPushParam pushParam = new TPushParam();
            pushParam.msgType = msgType;
            pushParam.data = data;
            pushParam.callback = callBack;
            // Forwarded as the last argument of request, where the Context overload always passes
            // true.
            pushParam.response = response;
            receiverCenter(TPushSendType.SEND_MESSAGE_REPONSE, pushParam);
        }
    }

    //音频文件发送
    public static void sendAudioMessage(long sid, int msgType, long reqId, String filePath, byte[] metaData, int flag, IMPushCallBack callBack) {
        if (TPushConnImp.getInstance().isConnected()) {
            PushReceiverHandle.getInstance().addOptionRecord(callBack);
            TPushParam param = new TPushParam();
            param.msgType = msgType;
            param.reqId = reqId;
            param.callback = callBack;
            param.filePath = filePath;
            param.metaData = metaData;
            param.sid = sid;
            receiverCenter(TPushSendType.SEND_AUDIO, param);
        }
    }

    /**
     * Undoes addOptionRecord for each callback in the list; an empty list does nothing.
     */
    public static void removeIMCallBack(List<IMPushCallBack> imPushCallBackList) {
        for (IMPushCallBack callBack : imPushCallBackList) {
            PushReceiverHandle.getInstance().removeOptionRecord(callBack);
        }
    }

    public static void dowloadAudioFile(long sid, int msgType, String fileId, String fileTokenPath, IMPushCallBack callBack) {
        if (TPushConnImp.getInstance().isConnected()) {
            PushReceiverHandle.getInstance().addOptionRecord(callBack);
            TPushParam pushParam = new TPushParam();
            pushParam.sid = sid;
            pushParam.msgType = msgType;
            pushParam.fileId = fileId;
            // The token path travels in filePath and reaches receiveFile as its fourth argument.
            pushParam.filePath = fileTokenPath;
            pushParam.callback = callBack;
            receiverCenter(TPushSendType.RECEIVER_AUDIO, pushParam);
        }
    }

    /**
     * TPushConfig.update only takes effect in the UNDEFINE environment; its boolean result is not
     * checked here.
     */
    public static void testPushConfig(String pushIp, String pushPort, String pushFileIP, String pushFilePort, Context context) {
        Log.d("TPush", "setPushConfig");
        TPushConfig.update(context, pushIp, pushPort, pushFileIP, pushFilePort);
    }

    public static void testPushDefault(Context context) {
        Log.d("TPush", "setPushConfig" + "+" + "testPushDefault");
        TPushConfig.updateOffline(context);
    }

    private static void receiverCenter(TPushSendType tPushSendType, TPushParam pushParam) {
        try {
            switch (tPushSendType) {
                case SEND_MESSAGE:
                    // The fourth argument is 0 in every branch of this switch.
                    TPushConnImp.getInstance().request(pushParam.msgType, pushParam.data, 0, new byte[8], true);
                    break;
                case SEND_MESSAGE_REPONSE:
                    TPushConnImp.getInstance().request(pushParam.msgType, pushParam.data, 0, IMPushCallBack.seqId, pushParam.response);
                    break;
                case SEND_AUDIO:
                    TPushConnImp.getInstance().sendFile(pushParam.sid, pushParam.msgType, pushParam.reqId, pushParam.filePath, 0, pushParam.metaData, IMPushCallBack.seqId);
                    break;
                case RECEIVER_AUDIO:
                    TPushConnImp.getInstance().receiveFile(pushParam.sid, pushParam.msgType, pushParam.fileId, pushParam.filePath, 0, IMPushCallBack.seqId);
                    break;
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            PushErrorHandle.getInstance().retryConnection();
        }
    }
}
