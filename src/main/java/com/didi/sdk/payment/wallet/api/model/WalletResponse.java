/*
 * Wraps the wallet payload from the JSON data field on the shared RPC base, and toString returns
 * an empty string when no data came back.
 */
package com.didi.sdk.payment.wallet.api.model;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.didi.sdk.payment.wallet.model.WalletInfo;
import com.google.gson.annotations.SerializedName;

/**
 * 数据model
 */
public class WalletResponse extends RpcBase {

    @SerializedName("data")
    public WalletInfo data;


    @Override
    public String toString() {
        return data == null ? "" : data.toString();
    }
}
