/*
 * Gson-mapped guide response: whether to show a guide and for which channel.
 */
package com.didi.sdk.pay.sign.model;

import com.google.gson.annotations.SerializedName;

public class GuideInfo extends BaseResponse {

    @SerializedName("show_guide")
    public int showGuide;

    @SerializedName("channel_id")
    public int channelId;
}
