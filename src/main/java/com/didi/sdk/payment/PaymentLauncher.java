/*
 * Declares four launches (pay, no-password, wallet and prepay), each in an Activity form and a
 * support Fragment form. All except wallet take a request code, so their result comes back through
 * onActivityResult.
 */
package com.didi.sdk.payment;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface PaymentLauncher {

    void launchPay(Activity activity, DidiPayData.Param paramPay, int requestCode);

    void launchNoPassword(Activity activity, DIdiNoPasswordData.Param param,  int requestCode);

    void launchWallet(Activity activity, DidiWalletData walletParam);

    void launchPrepay(Activity activity, DidiPrepayData.Param prepayParam, int requestCode);

    void launchPayFromFragment(Fragment fragment, DidiPayData.Param paramPay, int requestCode);

    void launchNoPasswordFromFragment(Fragment fragment, DIdiNoPasswordData.Param param,  int requestCode);

    void launchWalletFromFragment(Fragment fragment, DidiWalletData walletParam);

    void launchPrepayFromFragment(Fragment fragment, DidiPrepayData.Param prepayParam, int requestCode);
}
