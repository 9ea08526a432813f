/*
 * Starts an activity of a given class, turning a flat varargs list of alternating keys and values
 * into intent extras. Each key passes through String.valueOf, and each value must be Serializable
 * or Parcelable. startActivity2 launches from the current top activity when there is one and
 * otherwise from the application context with FLAG_ACTIVITY_NEW_TASK; startActivityInNewTask
 * always takes that second path.
 */
package com.melnodex.passenger.lib.utils;

import android.content.Intent;
import android.os.Parcelable;

import com.melnodex.passenger.base.App;
import com.melnodex.passenger.base.YCarBaseActivity;

import java.io.Serializable;

/**
 * 隐藏activity和startActivity()的细节
 */
public class IntentLauncher {
    /**
     * @param activityCls 要启动的activity
     * @param params      参数，key与value交替排列
     */
    public static void startActivity2(Class<? extends YCarBaseActivity> activityCls, Object... params) {
        // Looked up before the intent is built; null means there is no activity to launch from.
        YCarBaseActivity activity = YCarBaseActivity.getTopActivity();

        Intent intent = new Intent(App.getInstance(), activityCls);
        if (params != null) {
            // Keys sit at even indexes and values at odd ones, so the list must have even length,
            // or params[i + 1] throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < params.length; i += 2) {
                // Serializable is tested first, so a value implementing both interfaces is stored
                // as Serializable; Strings and boxed numbers pass this test.
                if (params[i + 1] instanceof Serializable) {
                    intent.putExtra(String.valueOf(params[i]), (Serializable) params[i + 1]);
                } else if (params[i + 1] instanceof Parcelable) {
                    intent.putExtra(String.valueOf(params[i]), (Parcelable) params[i + 1]);
                } else {
                    // A null value, or a value of any other type, ends in a RuntimeException whose
                    // message includes the value.
                    throw new RuntimeException("unknown type" + params[++i]);
                }
            }
        }
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            // The application context is not an activity, so Android requires NEW_TASK to start an
            // activity from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
        }
    }

    /**
     * 在新任务栈开启activity
     * @param activityCls
     * @param params
     */
    public static void startActivityInNewTask(Class<? extends YCarBaseActivity> activityCls, Object... params) {

        Intent intent = new Intent(App.getInstance(), activityCls);
        if (params != null) {
            for (int i = 0; i < params.length; i += 2) {
                if (params[i + 1] instanceof Serializable) {
                    intent.putExtra(String.valueOf(params[i]), (Serializable) params[i + 1]);
                } else if (params[i + 1] instanceof Parcelable) {
                    intent.putExtra(String.valueOf(params[i]), (Parcelable) params[i + 1]);
                } else {
                    throw new RuntimeException("unknown type" + params[++i]);
                }
            }
        }
        // setFlags replaces any existing flags, leaving only NEW_TASK set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

}
