/*
 * Carries a name/value pair and the activity a login result belongs to, for
 * LoginListener.onResult.
 */
package com.didi.one.login.listener;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class LoginContext {
    private String name;
    private String value;
    /**
     * Held weakly, so getActivity returns null once the activity is collected; setActivity must be
     * called before getActivity.
     */
    private WeakReference<Activity> activityRef;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }
}
