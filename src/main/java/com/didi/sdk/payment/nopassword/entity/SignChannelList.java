/*
 * Gson-mapped response for the sign-channel list, holding the allowed channel ids, the layer texts
 * and a default channel, with SerializedName mapping the snake_case keys.
 */
package com.didi.sdk.payment.nopassword.entity;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取渠道选择列表
 * 
 */
public class SignChannelList extends RpcBase {

    /**
     * CHANNEL_NONE is -1, the same value WithholdSignInfo.channel starts with.
     */
    public static final int CHANNEL_FIRST = 133;
    public static final int CHANNEL_SECOND = 134;
    public static final int CHANNEL_NONE = -1;

    @SerializedName(value = "signChannels")
    public ArrayList<Integer> channels;

    /**
     * 耐极客渠道弹层
     */
    @SerializedName(value = "layer_title")
    public String layerTitle;

    @SerializedName(value = "layer_msg")
    public String layerMsg;

    @SerializedName(value = "btn_msg")
    public String btnMsg;

    /**
     * 默认渠道
     */
    @SerializedName(value = "default_channel")
    public int defaultChannel;

}
