package com.didi.sdk.payment.wallet;

import static com.didi.sdk.payment.PayTesting.findText;
import static com.didi.sdk.payment.PayTesting.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;

import com.didi.sdk.payment.DidiWalletData;
import com.didi.sdk.payment.PaymentFactory;
import com.didi.sdk.payment.wallet.view.WalletActivity;
import com.didi.sdk.payment.PayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.PayRoutes;
import server.StubServer;

/** Wallet: launched through the payment SDK's launcher, it lists the entries the wallet server gives, balance first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletActivityTest extends PayTesting {
    @Test
    public void showsBalanceFromTheWalletServer() throws Exception {
        PayRoutes.setBalance(backend.server, "88.50");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DidiWalletData data = new DidiWalletData();
        data.token = "tok-1";
        data.lat = "39.9";
        PaymentFactory.createLauncher().launchWallet(host, data);

        Intent intent = shadowOf(host).getNextStartedActivity();
        ResolveInfo target = host.getPackageManager().resolveActivity(intent, 0);
        assertEquals(WalletActivity.class.getName(), target.activityInfo.name);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();

        assertTrue(waitUntil(() -> findText(wallet.getWindow().getDecorView(), "¥88.50") != null));
        assertNotNull(findText(wallet.getWindow().getDecorView(), "余额"));
        StubServer.Call call = backend.awaitCall("wallet/all_entries/query", 1000);
        assertTrue(call.param("walletParam").contains("tok-1"));
    }
}
