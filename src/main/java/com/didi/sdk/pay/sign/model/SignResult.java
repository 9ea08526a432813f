/*
 * Gson-mapped result of a sign request: sign URLs, a download URL, a sign parameter and polling
 * settings.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

public class SignResult extends BaseResponse {

    @SerializedName(value = "sign_url")
    public String signUrl;

    @SerializedName(value = "sign_url_new")
    public String signUrlNew;

    @SerializedName(value = "android_download_url")
    public String androidDownloadUrl;

    @SerializedName(value = "sign_param")
    public String signParam;

    /**
     * If the server omits the polling keys the defaults hold: 10 rounds spaced 5000 apart span
     * 50000 in the same unit.
     */
    @SerializedName(value = "polling_frequency")
    public int pollingFrequency = 5 * 1000;

    @SerializedName(value = "polling_times")
    public int pollingTimes = 10;

}
