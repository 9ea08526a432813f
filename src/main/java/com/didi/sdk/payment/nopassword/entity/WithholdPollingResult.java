/*
 * Gson-mapped result of one withholding-sign poll: the sign status, a default-channel flag, and
 * hint, layer, notice and button texts.
 */
package com.didi.sdk.payment.nopassword.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

/**
 * 轮询免密签约状态结果
 */
public class WithholdPollingResult extends RpcBase {

    /**
     * 签约状态
     */
    @SerializedName(value = "sign_status")
    public int status;

    /**
     * 默认免密渠道标识
     */
    @SerializedName(value = "default_flag")
    public int defaultFlag = 0;

    @SerializedName(value = "hint_msg")
    public String hintMsg;

    /**
     * layer_title and layer_msg are the same keys SignChannelList reads, but here they land in the
     * wxAgent-prefixed fields.
     */
    @SerializedName(value = "layer_title")
    public String wxAgentLayerTitle;

    @SerializedName(value = "layer_msg")
    public String wxAgentLayerContent;
    //提示信息
    @SerializedName(value = "notice_msg")
    public String wxAgentNotice;

    @SerializedName(value = "button_title")
    public String buttonTitle;
}
