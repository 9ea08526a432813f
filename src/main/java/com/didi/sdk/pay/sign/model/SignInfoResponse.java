/*
 * Gson-mapped response for sign info queries and status polling. sign_data arrives from JSON,
 * while the four channel slots carry no SerializedName and are filled from that list by
 * SignService.querySignChannels. The constants name channel ids and flag values.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignInfoResponse extends BaseResponse {


    public static final String CHANNEL_KEY = "channel";

    /**
     * Matched against SignChannel.channelId to choose channel133Sign and channel134Sign;
     * CHANNEL_136 likewise chooses channel136Sign.
     */
    public static final int CHANNEL_133 = 133;
    public static final int CHANNEL_134 = 134;

    public static final int CHANNEL_136 = 136;

    public static final int ENABLED = 1;
    public static final int DISABLED = 0;

    public static final int SIGN_SOURCE_DEFAULT = 4;

    public static final int SIGN_FLAG_ON = 1;
    public static final int SIGN_FLAG_OFF = 0;

    @SerializedName(value = "default_channel")
    public String defaultChannel;

    /**
     * {@link  SignChannel }
     */
    @SerializedName(value = "sign_data")
    public List<SignChannel> signData;

    public SignChannel channel133Sign;
    public SignChannel channel134Sign;
    public SignChannel channel136Sign;
    public SignChannel defaultSign;


    @SerializedName(value = "sign_status")
    public int signStatus;

    @SerializedName(value = "hint_msg")
    public String hintMsg;

    @SerializedName(value = "dialog_title")
    public String dialogTitle;

    @SerializedName(value = "dialog_msg")
    public String dialogMsg;

    /**
     * Keys absent from the JSON keep these empty-string and zero defaults, because Gson builds the
     * object through the implicit no-arg constructor that runs the field initializers.
     */
    @SerializedName(value = "notice_msg")
    public String noticeMsg = "";

    @SerializedName(value = "layer_title")
    public String layerTitle = "";

    @SerializedName(value = "layer_msg")
    public String layerMsg = "";

    @SerializedName(value = "default_flag")
    public int defaultFlag = 0;

    /**
     * 按钮文案
     */
    @SerializedName(value = "button_title")
    public String buttonTitle = "";
}
