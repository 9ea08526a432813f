/*
 * Wraps the Push singleton as the TPushConn implementation and sequences its startup and shutdown.
 * init must run first: it sets up TPushConfig, keeps the application context and initializes the
 * native side. startPush then runs config, startLoop, startConnChannel and setFileChannel in that
 * order. The connection and file endpoints come from the TPushParam given to setTPushParam, and
 * the file channel falls back to TPushConfig. The mIsStart flag is set by startPush and cleared by
 * startPush(false), destory, logout and distoryNow; it keeps startPush from starting twice.
 */
package com.didi.sdk.push.tencent;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import com.didi.sdk.push.tencent.config.TPushConfig;
import com.didi.sdk.push.tencent.config.TPushConn;
import com.didi.sdk.push.tencent.handle.PushErrorHandle;
import com.didi.sdk.util.NetworkUtil;

public class TPushConnImp implements TPushConn {

    private static volatile TPushConnImp sInstance;
    private Context mContext;
    private boolean mIsStart = false;
    private Push mPush;

    private TPushConnImp() {

        mPush = Push.getInstance();
    }

    public static TPushConnImp getInstance() {

        // Double-checked locking: the volatile sInstance makes a thread that skips the lock see a
        // fully built instance.
        if (sInstance == null) {
            synchronized (TPushConnImp.class) {
                if (sInstance == null) {
                    sInstance = new TPushConnImp();
                }
            }
        }
        return sInstance;
    }

    /**
     * Without a param, startConnChannel returns -1 and setFileChannel uses TPushConfig's file
     * endpoint.
     */
    private TPushParam  tPushParam;
    public void setTPushParam(TPushParam param){
        tPushParam = param;
    }

    public TPushConnImp init(Context context) {

        //初始化push
        TPushConfig.init(context);

        // The application context is kept because this singleton outlives any single screen;
        // startConnChannel later reads version and network info from it.
        mContext = context.getApplicationContext();

        mPush.init(mContext);

        return this;
    }


    public boolean isStart() {
        Log.d("TPush", "isStart() called with: " + "isStart = [" + mIsStart + "]");
        return mIsStart;
    }


    public void setIsStart(boolean isStart) {
        Log.d("TPush", "setIsStart() called with: " + "isStart = [" + isStart + "]");
        mIsStart = isStart;
    }

    @Override
    public int config() {
        // The 18 values reach Push.config by position, and the local names do not match its
        // parameter names. For example, headBeatUpTime=5 lands in reconn_delay,
        // mustReqNet=1024*100=102400 lands in updt_delay_req, and serverDomainNeuTime=128 lands in
        // reserve_1.
        int createTime = 1024;
        int recordTime = 1024;
        int headBeatUpTime = 5;
        int timeOut = 5;
        int reConnTime = 30;
        int timeReCorrectionDelayRsp = 3;
        int tmReCorrectionDelayReq = 5;
        int mustReqNet = 1024 * 100;
        int serverNetOutTime = 1024;
        int cacheTime = 1;
        int receiveTimeOut = 5;
        int sendTimeOut = 5;
        int tcpFileReconnectTime = 15;


        int tcpSerReconnectTimeLite = 16;


        int tcpSerReconnectMaxTmeLite = 120;


        int serverDomainTimeLite = 30;
        int reconnectTimes = 16;
        int serverDomainNeuTime = 128;

        return mPush.config(createTime, recordTime, headBeatUpTime, timeOut, reConnTime, timeReCorrectionDelayRsp, tmReCorrectionDelayReq, mustReqNet, serverNetOutTime, cacheTime, receiveTimeOut, sendTimeOut, tcpFileReconnectTime, tcpSerReconnectTimeLite, tcpSerReconnectMaxTmeLite, serverDomainTimeLite, reconnectTimes, serverDomainNeuTime);
    }

    @Override
    public int startConnChannel() {
        int result = -1;

        // If the param, phone, token, push IP or port is missing or empty, the result stays -1 and
        // the native channel is not touched.
        if (tPushParam != null &&
                !TextUtils.isEmpty(tPushParam.phone) &&
                !TextUtils.isEmpty(tPushParam.token) &&
                !TextUtils.isEmpty(tPushParam.pushIP) &&
                !TextUtils.isEmpty(tPushParam.pushPort)) {
            String token = tPushParam.token;
            String phoneNum = tPushParam.phone;
            String pushIP = tPushParam.pushIP;
            String portText = tPushParam.pushPort;
            int pushPort = 0;
            // A non-numeric port such as "80a" is only logged; pushPort stays 0 and the connection
            // is still attempted on port 0.
            try {
                pushPort = Integer.valueOf(portText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            String osVersion = Build.VERSION.RELEASE;
            //设备机型
            String deviceModel = NetworkUtil.getModel();
            //手机的应用版本
            String clientVersion = NetworkUtil.getVersionName(mContext);
            //地理坐标经度
            Double lng = 0D;
            //地理坐标纬度
            Double lat = 0D;
            // Element 0 is the carrier and element 1 the network type; the array needs at least
            // two entries, and null entries become empty strings.
            String []netInfo =NetworkUtil.getNetworkInfo(mContext);
            String network = netInfo[1]==null?"":netInfo[1];
            String carrierOperator = netInfo[0]==null?"":netInfo[0];
            UserAgent.Builder userAgentBuilder = new UserAgent.Builder();
            userAgentBuilder.os_type("android");
            userAgentBuilder.os_ver(osVersion);
            userAgentBuilder.model(deviceModel);
            userAgentBuilder.client_ver(clientVersion);
            userAgentBuilder.network(network);
            // With lat and lng both 0, the string is always "2,0.00000,0.00000": GCJ_02's code,
            // then latitude, then longitude. Width 3 never pads, because each number already has
            // seven characters.
            userAgentBuilder.location(String.format(Locale.US, "%d,%3.5f,%3.5f", CoordinateType.GCJ_02.getValue(), lat, lng));
            userAgentBuilder.carrier_operator(carrierOperator);
            UserAgent userAgent = userAgentBuilder.build();

            Object[] args = new Object[13];
            args[0] = pushIP;
            args[1] = pushPort;
            args[2] = phoneNum;
            args[3] = token;
            args[4] = userAgent.toByteArray();
            args[5] = 1;

            Log.d("TPush", "pushIp=" + pushIP + " pushPort=" + pushPort + "phone=" + phoneNum);
            // The token is logged only as "***" when present, while the phone and address above
            // are logged in full.
            Log.d("TPush", "token=" + (TextUtils.isEmpty(token) ? "" : "***"));
            // Role 1 equals Push.PushRole.PASSENGER; the UserAgent is serialized again here to
            // supply mUserBin.
            result = mPush.startConnChannel(pushIP, pushPort, 1, phoneNum, token, userAgent.toByteArray());
        }

        return result;
    }


    @Override
    public int startLoop() {

        // Each call starts a new thread named TPush and returns 0 at once, before the loop has run
        // or failed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Log.e("TPush", "startLooper run() called with:");
                    // catch Exception does not cover Errors, so an UnsatisfiedLinkError from the
                    // loop ends this thread and never reaches startPush's handler.
                    mPush.startLoop();
                    Log.e("TPush", "interrupt startLooper run() called with:");
                } catch (Exception e) {
                    Log.e("TPush", "startLooper errer");
                    e.printStackTrace();
                }

            }
        }, "TPush").start();

        return 0;
    }

    @Override
    public int setFileChannel() {
        String ip = TPushConfig.getsPushFileIP();
        String timeOut = TPushConfig.getsPushFilePort();
        // parseInt throws NumberFormatException for a null or non-numeric configured port, even
        // when tPushParam would override it; the exception propagates to startPush's catch.
        int port = Integer.parseInt(timeOut);

        if (tPushParam != null) {
            // The override needs both fileIP and filePort; if only one is set, both configured
            // defaults stay.
            if (!TextUtils.isEmpty(tPushParam.fileIP) &&
                    !TextUtils.isEmpty(tPushParam.filePort)) {
                ip = tPushParam.fileIP;
                port = Integer.parseInt(tPushParam.filePort);
            }
        }


        Log.d("TPush", "fileIP= " + ip + "   filePort=" + port);
        mPush.setFileChannel(ip, port);
        // Returns 0 whatever Push.setFileChannel reports.
        return 0;
    }


    @Override
    public int stopLoop() {
        Log.d("TPush", "stopLoop() called with: " + mIsStart);
        return mPush.stopLoop();
    }


    @Override
    public int request(int msgType, byte[] msgBody, int taskPriority, byte[] seqId, boolean isCancel) {

        // Concatenating a byte[] logs its type and identity hash, not its contents.
        Log.d("TPush", "request() called with: " + "msgType = [" + msgType + "], data = [" + msgBody + "], priority = [" + taskPriority + "], seqIdOut = [" + seqId + "], needResponse = [" + isCancel + "]");
        int result = -1;
        result = mPush.request(msgType, msgBody, taskPriority, seqId, false);
        return result;
    }


    @Override
    public void destory() {
        // The flag is cleared before the native teardown, so a later startPush(true) can start
        // again.
        mIsStart = false;
        mPush.destory();
    }


    @Override
    public int stopConnChannel() {
        return mPush.stopConnChannel();
    }


    @Override
    public int sendFile(long fileId, int taskPriority, long msgId, String filename, int filesize, byte[] remotepath, byte[] mUserBin) {

        int result = mPush.sendFile(fileId, taskPriority, msgId, filename, 0, remotepath, mUserBin);
        return result;
    }


    @Override
    public int receiveFile(long fileId, int taskPriority, String localpath, String filename, int filetype, byte[] mUserBin) {

        int result = mPush.receiveFile(fileId, taskPriority, localpath, filename, 0, mUserBin);
        return result;
    }


    @Override
    public boolean isConnected() {
        return mPush.isConnected();
    }


    public void startPush(boolean isDriver) {
        // isDriver false clears the flag and starts nothing; if the flag is already set, only a
        // log line is written.
        if (!isDriver) {
            Log.d("TPush", " 腾讯push 未登录！！！！！");
            mIsStart = false;
        } else if (!mIsStart) {
            // The flag is set before the steps run, so a call arriving while startup is in
            // progress only logs.
            mIsStart = true;
            Log.d("TPush", "准备启动腾讯push startPush ");
            try {
                // An exception skips the remaining steps. For example, a bad file port in
                // setFileChannel throws after the connection channel has already started.
                config();
                startLoop();
                startConnChannel();
                setFileChannel();
            } catch (UnsatisfiedLinkError es) {
                //检测tpush so 库是否正确
                es.printStackTrace();
                // push 重新拉起
                PushErrorHandle.getInstance().retryConnection();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.d("TPush", " 腾讯push 已经启动的了！！！！！ startPush");
        }
    }


    /**
     * Clears the flag and stops only the loop; the connection channel and native state are
     * released by destory. An UnsatisfiedLinkError, raised when a native method cannot be linked,
     * triggers PushErrorHandle's retryConnection.
     */
    public void logout() {
        mIsStart = false;
        try {
            int state = stopLoop();
            Log.d("TPush", "pushLogout method call");
        } catch (UnsatisfiedLinkError es) {
            //检测tpush so 库是否正确
            Log.d("TPush", "pushLogout method call  error() java.lang.UnsatisfiedLinkError with: ");
            es.printStackTrace();
            // push 重新拉起
            PushErrorHandle.getInstance().retryConnection();
        } catch (Exception e) {
            Log.d("TPush", "pushLogout method call  error() java.lang.Exception with: ");
            e.printStackTrace();
        }
    }


    /**
     * Performs the same steps as logout, with different log text.
     */
    public void distoryNow() {
        mIsStart = false;
        try {
            int state = stopLoop();

            Log.d("TPush", "distoryNow ");
        } catch (UnsatisfiedLinkError es) {
            //检测tpush so 库是否正确
            Log.d("TPush", "distoryNow  error() java.lang.UnsatisfiedLinkError with: ");
            es.printStackTrace();
            // push 重新拉起
            PushErrorHandle.getInstance().retryConnection();
        } catch (Exception e) {
            Log.d("TPush", "distoryNow  error() java.lang.Exception with: ");
            e.printStackTrace();
        }
    }

    /**
     * Holds a fixed snapshot of the builder's values; TPushConnImp reads the private fields
     * directly, which Java allows for nested classes.
     */
    public static class TPushParam {

        private String token;
        private String phone;
        private String pushIP;
        private String pushPort;
        private String fileIP;
        private String filePort;


        public TPushParam(TPushBuilder tPushBuilder) {
            this.phone = tPushBuilder.phone;
            this.token = tPushBuilder.token;
            this.pushIP = tPushBuilder.pushIP;
            this.pushPort = tPushBuilder.pushPort;
            this.fileIP = tPushBuilder.fileIP;
            this.filePort = tPushBuilder.filePort;

        }

        /**
         * Setters return the builder for chaining; build copies the values, so later setter calls
         * do not change a TPushParam already built.
         */
        public static class TPushBuilder {

            private String phone;
            private String token;
            private String pushIP;
            private String pushPort;
            private String fileIP;
            private String filePort;

            public TPushBuilder setPhone(String phone) {
                this.phone = phone;
                return this;
            }


            public TPushBuilder setToken(String token) {
                this.token = token;
                return this;
            }


            public TPushBuilder setPushIP(String pushIP) {
                this.pushIP = pushIP;
                return this;
            }


            public TPushBuilder setPushPort(String pushPort) {
                this.pushPort = pushPort;
                return this;
            }


            public TPushBuilder setFileIP(String fileIP) {
                this.fileIP = fileIP;
                return this;
            }


            public TPushBuilder setFilePort(String filePort) {
                this.filePort = filePort;
                return this;
            }


            public TPushParam build() {
                return new TPushParam(this);
            }
        }
    }
}
