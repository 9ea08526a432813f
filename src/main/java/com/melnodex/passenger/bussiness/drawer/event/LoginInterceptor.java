/*
 * Sends the user to the login screen when a response carries errno 101 and the context is an
 * Activity.
 */
package com.melnodex.passenger.bussiness.drawer.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.didi.one.login.LoginActivity;
import com.didi.sdk.push.http.BaseObject;

/**
 * 处理 HttpRequest response errno = 101 登录态过期的类
 */
public class LoginInterceptor {
    /**
     * 未登录错误
     */
    private static final int ERRNO_NOT_LOGIN = 101;

    /**
     * Returns true only when it started LoginActivity; a null response, any other errno or a
     * non-Activity context returns false and starts nothing.
     */
    public static boolean handleLoginExpired(Context context, BaseObject bo) {
        if (bo != null && bo.errno == ERRNO_NOT_LOGIN &&
                context != null && (context instanceof FragmentActivity || context instanceof Activity)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return true;
        }
        return false;
    }
}
