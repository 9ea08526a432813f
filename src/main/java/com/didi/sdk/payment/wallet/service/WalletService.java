/*
 * Abstracts where wallet entries come from, and both the remote and mock classes implement it and
 * report through the callback.
 */
package com.didi.sdk.payment.wallet.service;

import com.didi.sdk.fastframe.model.BaseModelApi;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.wallet.api.model.WalletResponse;

import java.util.HashMap;

/**
 * wallet service interface
 */
public interface WalletService extends BaseModelApi {
    void loadEntries(HashMap<String, Object> walletParam, ResultCallback<WalletResponse> callback);
}
