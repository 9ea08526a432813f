// Stand-in for the Alipay app on the phone (not Alipay's code): the launcher installs it under Alipay's
// package for alipays: addresses. Opened on one (the verify dialog's bind page), it answers as the user
// leaving without binding: it opens the page's return address (return_url) with no authCode, and closes.
// Opened for a payment (PayTask) or a no-password sign page, which carry no return address, it closes: the
// user leaves.
package com.alipay.sdk.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class AlipayAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String back = getIntent().getData().getQueryParameter("return_url");
        if (back != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(back)));
        }
        finish();
    }
}
