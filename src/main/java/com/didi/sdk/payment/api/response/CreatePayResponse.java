/*
 * Gson model of the create-payment reply; "data" stays an untyped string-keyed map, and toString
 * prints it or an empty string.
 */
package com.didi.sdk.payment.api.response;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CreatePayResponse extends RpcBase {
    @SerializedName("data")
    public HashMap<String,Object> data;

    @Override
    public String toString() {
        return (data == null ? "" : data.toString());
    }
}
