/*
 * Gson-mapped response to a cancel request, carrying layer and notice texts, a button label, a
 * default flag and a hint.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

public class SignLayerInfo extends BaseResponse {

    @SerializedName(value = "layer_title")
    public String layerTitle = "";

    @SerializedName(value = "layer_msg")
    public String layerMsg = "";

    @SerializedName(value = "notice_msg")
    public String noticeMsg = "";

    /**
     * 按钮文案
     */
    @SerializedName(value = "button_title")
    public String buttonTitle = "";

    @SerializedName(value = "default_flag")
    public int defaultFlag = 0;

    @SerializedName(value = "hint_msg")
    public String hintMsg;
}
