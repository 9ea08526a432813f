/*
 * Ties the push connection to login state through a helper obtained from SingletonFactory.
 * initPush stores the activity as context, configures push, registers a login callback that
 * authenticates the push connection and uploads the push id on success, uploads the id at once,
 * and registers a reconnection listener and a logout broadcast receiver. A reconnection result of
 * -17 or -21 while logged in posts a message to mHandler, which broadcasts token invalid using the
 * stored context. closePush logs out of the push connection, removes the receiver and login
 * callback, and clears the stored contexts.
 */
package com.didi.sdk.push;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.didi.message.library.delegate.LoginDelegate;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.one.login.broadcast.LoginReceiver;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginCallbacks;
import com.didi.sdk.push.http.UploadPushId;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.tencent.TPushAuthentication;
import com.didi.sdk.push.tencent.TPushConnImp;
import com.didi.sdk.push.tencent.handle.PushConnectionHandle;
import com.didi.sdk.push.tencent.handle.PushErrorHandle;
import com.didi.sdk.util.SingletonFactory;
import com.melnodex.passenger.bussiness.session.SessionManager;

public class DPushHelper {

    /**
     * Read by mHandler when it broadcasts; set by initPush and set to null by closePush.
     */
    private Context mContext;

    /**
     * Receiver and callback are kept so the same instances can later be unregistered and removed.
     */
    private LoginReceiver receiver;
    private LoginCallbacks.LoginCallback loginListener;

    /**
     * Created without a Looper argument, so it runs on the looper of the thread that constructs
     * the helper; every message, whatever its what value, sends the token-invalid broadcast.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LogUtil.e("notify token invalid");
            SessionManager.sendTokenInvalidBroadcast(mContext);
        }
    };

    public static DPushHelper getInstance() {
        return SingletonFactory.create(DPushHelper.class);
    }

    private DPushHelper() {
        super();
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 注册登录监听；
     * 登录成功，上传pushId，建立长连接
     */
    private void registerLoginListener(final Activity activity) {
        // The callback is built once and reused, but addLoginCallback runs on every call, so
        // calling initPush twice without closePush adds the same callback twice.
        if (loginListener == null) {
            loginListener = new LoginCallbacks.LoginCallback() {
                @Override
                public void onSucc() {
                    LogUtil.e("login onSucc");
                    TPushAuthentication.connPushAuth(activity, new TPushAuthentication.Callback() {

                        @Override
                        public void onSuccess() {
                            LogUtil.d("connPushAuth success");
                        }

                        @Override
                        public void onFailure() {
                            LogUtil.d("connPushAuth failure");
                        }
                    });
                    //上传pushId
                    UploadPushId.upload(activity);
                    // User data is cleared only after the push auth request and the push id upload
                    // have been started.
                    LoginDelegate.INSTANCE.clearUserData(activity.getApplicationContext());
                }

                @Override
                public void onFail() {
                    LogUtil.e("login failed");
                }
            };
        }
        LoginFacade.addLoginCallback(loginListener);
    }

    /**
     * 注销登录监听器
     */
    private void unRegisterLoginListener() {
        if (loginListener != null) {
            LoginFacade.removeLoginCallback(loginListener);
            // Nulling it lets the next registerLoginListener build a fresh callback around the new
            // activity.
            loginListener = null;
        }
    }

    public void initPush(Activity activity) {
        PushErrorHandle.getInstance().setContext(activity);
        DPushManager.getInstance().initPushConfig(activity);
        setContext(activity);
        //注册登录监听
        registerLoginListener(activity);
        // Uploads now as well as after each later login success.
        UploadPushId.upload(activity);
        //注册登出监听
        registerLogout();
        registerLoginOutListener(activity);
    }

    public void closePush(Context context) {
        LogUtil.d("closePush");
        TPushConnImp.getInstance().logout();
        unregisterLoginOutListener(context);
        unRegisterLoginListener();
        PushErrorHandle.getInstance().setContext(null);
        setContext(null);
    }

    private void registerLogout() {
        PushConnectionHandle.getInstance();
        PushConnectionHandle.registReconnectionListener(new PushConnectionHandle.ConnectionCodeListener() {

            @Override
            public void onPushReConnection(int result) {
                if (result == -17 || result == -21) {//鉴权失败
                    if (LoginFacade.isLoggedIn()) {
                        //需要退出登录
                        LogUtil.e("push code auth failed");
                        // The what value 1 is not inspected by mHandler.
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    /**
     * 注册登出监听广播
     */
    private void registerLoginOutListener(Context context) {
        if (receiver == null) {
            receiver = new LoginReceiver() {
                @Override
                public void onNotify(Bundle bundle) {
                    Log.d("LoginActivity", "loginOut");
                    TPushConnImp.getInstance().logout();
                }
            };
        }
        // Unregistering first keeps a repeated initPush from registering the same receiver twice.
        LoginReceiver.unRegister(context, receiver);
        LoginReceiver.registerLoginOutReceiver(context, receiver);
    }

    /**
     * 释放登出监听广播
     */
    private void unregisterLoginOutListener(Context context) {
        if (receiver != null)
            LoginReceiver.unRegister(context, receiver);
        // Cleared even when it was already null, so the next registration builds a new receiver.
        receiver = null;
    }

}
