/*
 * Implements the wallet service over the network: Gson turns the parameter map into JSON, which
 * goes through the WalletApi RPC interface, and the reply goes straight to the caller's callback.
 */
package com.didi.sdk.payment.wallet.service;

import android.content.Context;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.pay.PayHost;
import com.didi.sdk.payment.wallet.api.WalletApi;
import com.didi.sdk.payment.wallet.api.model.WalletResponse;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * remote wallet service
 */
public class RemoteWalletService extends BaseModel implements WalletService {

    public RemoteWalletService(Context context) {
        super(context);
    }

    @Override
    public void loadEntries(HashMap<String, Object> walletParam, ResultCallback<WalletResponse> callback) {
        Gson gson = new Gson();
        String json = gson.toJson(walletParam);
        // The request goes to the base URL that PayHost returns for this context and the given
        // address.
        getService(WalletApi.class, PayHost.baseUrl(getContext(), "https://pay.example")).queryEntries(json, callback);
    }
}
