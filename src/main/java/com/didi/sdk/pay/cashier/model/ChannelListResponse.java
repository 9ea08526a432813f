package com.didi.sdk.pay.cashier.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Channels the verify dialog offers: codes, and the one to preselect. */
public class ChannelListResponse {
    public int errno;
    public String errmsg;

    @SerializedName("channel_list")
    public List<Integer> channelList;

    @SerializedName("default_channel")
    public int defaultChannel;
}
