/*
 * Drives the phone-captcha step of login as a singleton Observable. Callers post messages through
 * sendMessage to a private HandlerThread. A LOGIN_CMD_GET_CAPT message carrying a Bundle with
 * "phone" starts a captcha API request. Its callbacks, notifyData and notifyError, build result
 * Bundles and pass them to respResult, which forwards them to a handler on the main looper. A
 * successful request starts a java.util.Timer that runs a once-per-second CountdownTask over the
 * shared timer and mCountTime fields, and a LOGIN_CMD_LOGIN_OK message cancels that timer.
 */
package com.melnodex.passenger.model.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;
import com.melnodex.passenger.net.ApiRequest;
import com.melnodex.passenger.net.RequestCallback;
import com.melnodex.passenger.net.RequestError;

import java.util.HashMap;
import java.util.Observable;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginModel extends Observable implements Handler.Callback, RequestCallback {

    public static final String TAG = LoginModel.class.getSimpleName();
    public static final int LOGIN_CMD_GET_CAPT   = 10001;
    public static final int LOGIN_CMD_LOGIN_OK   = 10002;
    public static final int LOGIN_CMD_TIME_COUNT = 20001;
    public static final String KEY_RESULT_DESC = "result_desc";

    private HandlerThread handlerThread;
    private Handler mMainHandler;
    private Handler mHandler;
    private static final int MSG_SEND_TO_MAIN_THREAD = 1;

    /**
     * The thread is started before mHandler is built because getLooper needs a running thread.
     * This class is the callback, so posted messages reach handleMessage on that thread.
     */
    private LoginModel() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper(), this);
        mMainHandler = new MainThreadHandler(this, Looper.getMainLooper());
    }

    private static LoginModel sLoginModel = null;
    /**
     * Creates the single instance lazily on the first call; later calls return the same object and
     * so share its worker thread and timer state.
     */
    public static LoginModel getInstance() {
        if (sLoginModel == null) {
            sLoginModel = new LoginModel();
        }

        return sLoginModel;
    }

    /**
     * Shared with CountdownTask, which is given this model. Timer tasks run on the Timer's own
     * thread, so the remaining count is held in an AtomicInteger.
     */
    Timer timer;
    AtomicInteger mCountTime;

    /**
     * setChanged must come first because Observable notifies observers only while the changed flag
     * is set, and notifyObservers clears the flag again.
     */
    final void reqResonse(Object data) {
        setChanged();
        notifyObservers(data);
    }

    @Override
    public boolean handleMessage(Message msg) {
        int msgType = msg.what;
        switch (msgType) {
        case LOGIN_CMD_GET_CAPT: {
            // msg.obj must be a Bundle; any other object or null makes this cast or getString
            // throw on the worker thread.
            Bundle cb = (Bundle) msg.obj;
            String phoneNo = cb.getString("phone");
            getCaptcha(phoneNo);
            break;
        }
        case LOGIN_CMD_LOGIN_OK:
            //如果登录成功，停止计时
            if (timer != null)  {
                timer.cancel();
            }
            break;
        }
        // Returning false lets the plain Handler's own handleMessage run too, and that method does
        // nothing.
        return false;
    }

    private static final int TOTAL_TIME = 90;
    @Override
    public void notifyData(int reqType, ParserCommonRsp parsedData, Object reqParams) {
        switch (reqType) {
        case 1: {
            Bundle bundle = null;
            try {
                // msgCode 0 means success; any other code is passed on with the server's
                // msgString. A null rspStatus throws here and is only printed by the catch below,
                // so no result is posted in that case.
                if (parsedData.rspStatus.msgCode == 0) {
                    bundle = new Bundle();
                    bundle.putInt("key_command_type", LOGIN_CMD_GET_CAPT);
                    bundle.putInt("key_command_result", 0);
                    bundle.putString(KEY_RESULT_DESC, "验证码已发送，注意查收");
                    respResult(bundle);
                    // Cancelling the old timer first keeps a repeated successful request from
                    // running two countdowns at once.
                    if (timer != null) {
                        timer.cancel();
                    }
                    // count down the resend interval once per second
                    timer = new Timer();
                    mCountTime = new AtomicInteger(TOTAL_TIME);
                    // A delay of 0 runs the first tick at once, then one tick every 1000 ms.
                    // mCountTime restarts at 90 on each success.
                    timer.schedule(new CountdownTask(this), 0, 1000);
                } else {
                    bundle = new Bundle();
                    bundle.putInt("key_command_type", LOGIN_CMD_GET_CAPT);
                    bundle.putInt("key_command_result", parsedData.rspStatus.msgCode);
                    bundle.putString(KEY_RESULT_DESC, parsedData.rspStatus.msgString);
                    respResult(bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void notifyError(int reqType, RequestError error) {
        switch (reqType) {
        case 1: {
            // Network failures are reported under the captcha command type with a fixed retry
            // message instead of a server description.
            Bundle bundle = new Bundle();
            bundle.putInt("key_command_type", LOGIN_CMD_GET_CAPT);
            bundle.putInt("key_command_result", 0);
            bundle.putString(KEY_RESULT_DESC, "请求失败，请稍后再试");
            respResult(bundle);
            break;
        }
        default:
            break;
        }
    }
    
    public void respResult(Bundle obj) {
        // Message.obtain takes a pooled message. what=1 tags it for the main-looper handler, which
        // gets the Bundle as obj.
        Message msg = Message.obtain();
        msg.what = MSG_SEND_TO_MAIN_THREAD;
        msg.obj = obj;
        mMainHandler.sendMessage(msg);
    }

    public void sendMessage(Message msg) {
        mHandler.sendMessage(msg);
    }

    private void getCaptcha(String phoneNo) {
        // Request type 1 ties the reply to the case 1 branches of notifyData and notifyError.
        // city_id is read from the app's current city.
        HashMap<String, Object> rParams = new HashMap<String, Object>();
        rParams.put("phone", phoneNo);
        rParams.put("city_id", AppContext.instance.getCurrentCityInfo().cityId);
        rParams.put("type", 1);
        ApiRequest client = new ApiRequest();
        client.execute(rParams, 1, this, "/customer/captcha");
    }
}
