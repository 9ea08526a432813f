/*
 * Starts the Alipay sign flow from a plain FragmentActivity while Robolectric's
 * ConnectivityManager reports no active network. It checks that the network-error toast appears
 * and that the latest dialog is not showing.
 */
package com.didi.sdk.pay.sign.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;

import com.didi.sdk.pay.payverify.R;
import com.didi.sdk.pay.sign.SignStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign flow started while the device has no network. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignDispatcherTest {

    @Test
    public void withNoNetworkTheErrorShowsAndNoLoadingBlocksTheScreen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Setting the active network info to null is how the device is made to look offline to the
        // flow.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        SignStarter.signAlipay(host, 0);

        assertEquals(host.getString(R.string.sign_network_error), ShadowToast.getTextOfLatestToast());
        // getLatestDialog must be non-null here, so a dialog has to have been created, yet it must
        // not be showing once the toast is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
