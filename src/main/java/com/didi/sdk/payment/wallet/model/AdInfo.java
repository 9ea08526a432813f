/*
 * Holds the image and url strings Gson reads from the "ad" object of a wallet response.
 */
package com.didi.sdk.payment.wallet.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdInfo implements Serializable {

    @SerializedName("image")
    public String image;

    @SerializedName("url")
    public String url;
}
