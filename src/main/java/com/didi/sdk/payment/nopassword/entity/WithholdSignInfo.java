/*
 * Gson-mapped reply to the sign request, with sign URLs, a sign parameter, a download URL and
 * polling settings.
 */
package com.didi.sdk.payment.nopassword.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

/**
 * 免密签约信息
 */
public class WithholdSignInfo extends RpcBase {

    @SerializedName(value = "sign_url")
    public String signUrl;

    /**
     * The defaults of 5 and 10 remain when the response omits these keys.
     */
    @SerializedName(value = "polling_frequency")
    public int pollingFrequency = 5;

    @SerializedName(value = "polling_times")
    public int pollingTimes = 10;

    @SerializedName(value = "android_download_url")
    public String downLoadUrl;

    /**
     * Without SerializedName, Gson matches this by its field name; -1 equals
     * SignChannelList.CHANNEL_NONE.
     */
    public int channel = -1;


    @SerializedName(value = "sign_url_new")
    public String newSginUrl;
    @SerializedName(value = "sign_param")
    public String signParam;
}
