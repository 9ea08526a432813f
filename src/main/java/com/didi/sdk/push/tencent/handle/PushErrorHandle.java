/*
 * Reacts to connection result codes from the Tencent long connection. handleError logs every code
 * through the main-looper handler and, for a fixed set of negative codes, schedules a reconnect
 * while the network flag is set. retryConnection bumps a counter and posts a delayed ERROR_TAG
 * message; handling that message rebuilds the connection parameters and restarts the channel.
 * mRetryCount and netWorkAble are read on the main looper but written by whichever thread calls
 * retryConnection or setNetWorkAble.
 */
package com.didi.sdk.push.tencent.handle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.didi.one.login.LoginFacade;
import com.didi.sdk.log.Logger;
import com.didi.sdk.push.tencent.TPushConnImp;
import com.didi.sdk.push.tencent.TPushPhoneUtils;
import com.didi.sdk.push.tencent.config.TPushConfig;
import com.didi.sdk.util.SingletonHolder;

/**
 * Tpush 连接中的错误处理
 * 连接失败重连
 */
public class PushErrorHandle {
    private static final int ERROR_TAG = 1;
    private static final int TOAST_TAG = 2;
    private static final int CONNECTION_TAG = 3;
    private static final int RETRY_MESSAGE_TAG = 4;
    /**
     * 重试的次数 达到次数后 重试间隔扩大
     */
    private static final int MAX_RETRY_COUNT = 5;
    /**
     * 每3s重连一次
     */
    private static final int RETRY_CONNECTION_INTERVAL = 3 * 1000;
    /**
     * 达到重试次数上限后的重试间隔
     */
    private static final int MAX_RETRY_INTERVAL = 5 * 1000;
    private Context mContext;
    private int mRetryCount = 0;
    /**
     * Checked twice: before a retry is scheduled in handleError, and again when the delayed
     * ERROR_TAG message runs. Clearing the flag therefore also stops retries that are already
     * queued.
     */
    private boolean netWorkAble = true;

    public boolean isNetWorkAble() {
        return netWorkAble;
    }

    public void setNetWorkAble(boolean netWorkAble) {
        this.netWorkAble = netWorkAble;
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ERROR_TAG:{
                    //达到最大次数后重置重试计数
                    if (mRetryCount >=MAX_RETRY_COUNT) {
                        mRetryCount=0;
                    }
                    Log.d("TPush", "retry connection Tencent Push " + mRetryCount+"  网络状态 = "+netWorkAble);
                    if (!netWorkAble) {
                        Log.d("TPush","************网络已经断开无法重新连接**************");
                        return;
                    }
                    // The address is fetched fresh on each attempt, with index 0 used as the IP
                    // and index 1 as the port. The parameters are set before startConnChannel so
                    // that the new channel uses them.
                    String[] pushIpAndPortArray = TPushConfig.getPushIpAndPortArray(false);
                    TPushConnImp.TPushParam param = new TPushConnImp.TPushParam.TPushBuilder()
                            .setPhone(TPushPhoneUtils.getPhone())
                            .setToken(LoginFacade.getToken())
                            .setPushIP(pushIpAndPortArray[0]).setPushPort(pushIpAndPortArray[1]).build();
                    TPushConnImp.getInstance().setTPushParam(param);
                    TPushConnImp.getInstance().startConnChannel();
                    break;
                }

                case RETRY_MESSAGE_TAG:{
                    Log.d("PushErrorHandle","腾讯push "+"尝试"+mRetryCount+"次连接");
                    break;
                }
                case CONNECTION_TAG:
                    int msgCode = msg.arg1;
                    if (msgCode == 0) {
                        Log.d("PushErrorHandle", "腾讯push 连接成功");
                    } else if (msgCode == -11) {
                        Log.d("PushErrorHandle", "腾讯push 断开无网络");
                    } else if (msgCode == -16) {
                        Log.d("PushErrorHandle", "腾讯push 连接成功");
                    } else {
                        Log.d("PushErrorHandle", "腾讯push 连接失败 错误码" + msg.arg1);
                    }
                    break;
            }
        }
    };

    /**
     * 每3秒重试一次 达到5次后
     * 重试时间间隔变为5秒
     */
    public void retryConnection() {
        mRetryCount++;
        handler.sendEmptyMessage(RETRY_MESSAGE_TAG);
        // Worked sequence: calls 1 to 4 wait 3000 ms, and call 5 sees mRetryCount 5 and waits 5000
        // ms. When that ERROR_TAG message runs the count is reset to 0, so the next retry waits
        // 3000 ms again.
        int time = mRetryCount>=MAX_RETRY_COUNT?MAX_RETRY_INTERVAL:RETRY_CONNECTION_INTERVAL;
        handler.sendEmptyMessageDelayed(ERROR_TAG,time);
    }

    public static PushErrorHandle getInstance() {
        return SingletonHolder.getInstance(PushErrorHandle.class);
    }

    public void handleError(int code) {
        // The log message is posted for every code, including 0, before any other handling.
        Message msg = Message.obtain();
        msg.what = CONNECTION_TAG;
        msg.arg1 = code;
        handler.sendMessage(msg);
        // Code 0 stops here. Any other code first marks the connection as not started, even a code
        // that the switch below does not retry.
        if (code==0) {
            return;
        }
        Logger.log("TPush","handleError() called with: code = [" + code + "]");
        TPushConnImp.getInstance().setIsStart(false);
        // 以下错误码在网络可用时重新连接
        switch (code) {
            case -21:
            case -20:
            case -19:
            case -18:
            case -11:
            case -10:
            case -9:
                if (netWorkAble) {//只有网络可用时才重连
                    retryConnection();
                }
                break;
        }
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

}
