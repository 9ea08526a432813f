/*
 * Gson-mapped record of one payment channel's sign state, texts and flags, used both as an entry
 * of SignInfoResponse.sign_data and as the setDefaultChannel response.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

public class SignChannel extends BaseResponse {

    public static final int UNSIGNED = 0;

    /**
     * SignService compares defaultFlag, not signStatus, with this value to pick the default
     * channel.
     */
    public static final int SIGNED = 1;

    public static final int ERROR_CODE = -1000;

    @SerializedName("sign_status")
    public int signStatus;

    @SerializedName("channel_id")
    public int channelId;

    @SerializedName("notice_msg")
    public String noticeMsg;

    @SerializedName("plan_id")
    public String planId;

    @SerializedName("device_no_flag")
    public String deviceNoFlag;

    @SerializedName("sign_source")
    public int signSource;


    @SerializedName("button_title")
    public String buttonTitle;

    @SerializedName(value = "default_flag")
    public int defaultFlag;

    @SerializedName(value = "activity_msg")
    public String activityMsg;

    @SerializedName(value = "dialog_msg")
    public String dialogMsg;
}
