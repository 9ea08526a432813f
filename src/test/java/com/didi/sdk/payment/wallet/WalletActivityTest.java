/*
 * Starts the wallet from the example host with token tok-1 typed in and follows the launcher's
 * intent into WalletActivity. It then waits for the balance to render and checks the coupon count
 * and the token sent to the wallet server. Balances are stored for two tokens, so the amount shown
 * tells which user's entries were fetched.
 */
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
import android.widget.EditText;

import com.didi.sdk.payment.R;
import com.didi.sdk.payment.example.PaymentExampleActivity;
import com.didi.sdk.payment.wallet.view.WalletActivity;
import com.didi.sdk.payment.PayTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.PayRoutes;
import server.StubServer;

/**
 * Wallet: launched through the payment SDK's launcher (the library's example, its token typed in), it lists
 * the entries the wallet server keeps for that user, balance first, not another user's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletActivityTest extends PayTesting {
    @Test
    public void showsBalanceFromTheWalletServer() throws Exception {
        // tok-1 holds 88.50; tok-9's 5.00 is there to be left out, since only ¥88.50 is expected
        // on screen.
        PayRoutes.setBalance(backend.server, "tok-1", "88.50");
        // One coupon for tok-1, which the wallet should show as "1张".
        PayRoutes.addCoupon(backend.server, "tok-1", "C100", "快车券", 3, 500, "2026-12-31");
        PayRoutes.setBalance(backend.server, "tok-9", "5.00");
        PaymentExampleActivity host = Robolectric.buildActivity(PaymentExampleActivity.class).setup().get();
        ((EditText) host.findViewById(R.id.et_example_token)).setText("tok-1");
        host.findViewById(R.id.btn_example_wallet).performClick();

        // Robolectric records the started intent rather than opening it, so the wallet activity is
        // built from that intent below.
        Intent intent = shadowOf(host).getNextStartedActivity();
        ResolveInfo target = host.getPackageManager().resolveActivity(intent, 0);
        assertEquals(WalletActivity.class.getName(), target.activityInfo.name);
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class, intent).setup().get();

        // The entries load asynchronously, so the test waits for the balance text before checking
        // the other labels.
        assertTrue(waitUntil(() -> findText(wallet.getWindow().getDecorView(), "¥88.50") != null));
        assertNotNull(findText(wallet.getWindow().getDecorView(), "余额"));
        assertNotNull(findText(wallet.getWindow().getDecorView(), "1张"));
        // The request may still be in flight, so awaitCall waits up to 1000 for the wallet server
        // to record it.
        StubServer.Call call = backend.awaitCall("wallet/all_entries/query", 1000);
        // The walletParam must carry tok-1, the token typed into the host.
        assertTrue(call.param("walletParam").contains("tok-1"));
    }
}
