package com.didi.sdk.push.getui.handle;

import android.app.Activity;
import android.content.Intent;

/**
 * Acts on a tapped push notification's intent from the activity it opened.
 */
public interface GPushRedirect {

    void redirect(Intent intent, Activity activity);
}
