/*
 * Gson-mapped base for every response model here, holding the server's errno and errmsg.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName(value = "errno")
    public int errorCode;

    @SerializedName(value = "errmsg")
    public String errorMessage;
}
