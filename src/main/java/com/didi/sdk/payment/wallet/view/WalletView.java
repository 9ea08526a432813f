/*
 * Adds showWallet to the base view, which the presenter calls with the loaded data.
 */
package com.didi.sdk.payment.wallet.view;

import com.didi.sdk.fastframe.view.BaseView;
import com.didi.sdk.payment.wallet.model.WalletInfo;

/**
 * wallet view interface
 */
public interface WalletView extends BaseView {
    public void showWallet(WalletInfo info);
}
