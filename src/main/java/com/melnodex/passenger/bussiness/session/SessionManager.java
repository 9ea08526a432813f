/*
 * Static helpers for login state. login and logout both start the login flow with the last known
 * location passed as "key_lat" and "key_lng", and differ in whether a finish listener is set. An
 * invalid token is signalled by a local broadcast: sendTokenInvalidBroadcast posts it, and the
 * receiver installed by registerTokenReceiver logs out a logged-in user and brings MainActivity
 * forward with LOGOUT_EXTRA set to true. register and unregister are meant to be called in pairs.
 */
package com.melnodex.passenger.bussiness.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.didi.map.LocationStore;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginFinishListener;
import com.melnodex.passenger.base.App;
import com.melnodex.passenger.bussiness.home.activity.MainActivity;

public class SessionManager {

    // 传给主页面的退出登录标记
    public static final String LOGOUT_EXTRA = "LOGOUT";

    private static final String TOKEN_INVALID_ACTION = "com.didi.ycar.action.TOKEN_INVALID_NOTIFY_KEY";
    /**
     * Holds the single receiver. A second registerTokenReceiver call without an unregister
     * replaces this reference, and after that only the newest receiver can be unregistered.
     */
    private static BroadcastReceiver tokenInvalidReceiver;

    /**
     * 带上当前位置打开登录流程，不设置回调
     */
    public static void logout(Context ctx) {
        LocationStore.LocationInfo location = LocationStore.getInstance(App.getInstance()).getLastLocation();
        Bundle params = new Bundle();

        // With no last location the bundle stays empty. Otherwise each coordinate is passed as its
        // decimal string, e.g. 39.9 becomes "39.9".
        if (location != null) {
            String latitude = String.valueOf(location.getLatitude());
            String longitude = String.valueOf(location.getLongitude());

            params.putString("key_lat", latitude);
            params.putString("key_lng", longitude);
        }

        // Clears any listener left from an earlier login call, so this flow runs without a finish
        // callback.
        LoginFacade.setLoginFinishListener((LoginFinishListener) null);
        LoginFacade.startLogin(ctx, ctx.getPackageName(), params);
    }

    /**
     * 发送Token无效广播
     */
    public static void sendTokenInvalidBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction(TOKEN_INVALID_ACTION);

        // A local broadcast stays inside the app process and reaches only receivers registered
        // through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 解注册token无效广播接收
     */
    public static void unregisterTokenReceiver(Context context) {
        if (tokenInvalidReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(tokenInvalidReceiver);
            // Nulled so that a second unregister call does nothing.
            tokenInvalidReceiver = null;
        }
    }
    /**
     * 注册token无效广播接收
     */
    public static void registerTokenReceiver(Context context) {
        tokenInvalidReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast is ignored when no user is logged in.
                if (LoginFacade.isLoggedIn()) { // 已登录则退出登录

                    LoginFacade.logout();
                    // 启动到主界面
                    Intent intentMain = new Intent(context, MainActivity.class);
                    intentMain.putExtra(LOGOUT_EXTRA, true);
                    // NEW_TASK is required to start an activity from a non-Activity context.
                    // SINGLE_TOP makes a MainActivity already on top receive the intent through
                    // onNewIntent instead of creating a second instance.
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentMain.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intentMain);
                }
            }
        };

        LocalBroadcastManager.getInstance(context).registerReceiver(tokenInvalidReceiver,
                new IntentFilter(TOKEN_INVALID_ACTION));

    }


    /**
     * 登录操作
     */
    public static void login(Context ctx, LoginFinishListener listener) {
        LocationStore.LocationInfo location = LocationStore.getInstance(App.getInstance()).getLastLocation();
        Bundle params = new Bundle();
        if (location != null) {
            String latitude = String.valueOf(location.getLatitude());
            String longitude = String.valueOf(location.getLongitude());

            params.putString("key_lat", latitude);
            params.putString("key_lng", longitude);
        }

        // The listener is set before the flow starts, so it is in place when login finishes.
        LoginFacade.setLoginFinishListener(listener);
        LoginFacade.startLoginWithCallback(ctx, ctx.getPackageName(), params);
    }
}
