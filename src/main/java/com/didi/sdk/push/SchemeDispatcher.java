package com.didi.sdk.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.push.getui.handle.GPushRedirectImp;

/**
 * Target of a tapped push notification: hands the notification's extras to the redirect handler,
 * brings the app to the front and closes.
 */
public class SchemeDispatcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null && isTaskRoot()) {
            startActivity(launch);
        }
        GPushRedirectImp.getInstance().redirect(getIntent(), this);
        finish();
    }
}
