/*
 * Response model for the prepay detail page: the page texts plus the offered payment channels,
 * each mapped from JSON by Gson through its SerializedName key.
 */
package com.didi.sdk.payment.prepay.model;

import com.didi.sdk.fastframe.entity.RpcBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 代付款Model
 */
public class PrepayDetail extends RpcBase {

    /**
     * Channel ids compared with PayChannel.id and sent as channel_id; only these two get a row on
     * screen, and CHANNEL_NONE means nothing is chosen yet.
     */
    public final static int CHANNEL_WX = 127;
    public final static int CHANNEL_ALI = 128;
    public final static int CHANNEL_NONE = -1;

    @SerializedName("title")
    public String title;
    @SerializedName("activityDoc")
    public String desc;
    @SerializedName("payBtnText")
    public String payBtnText;

    @SerializedName("payChannels")
    public ArrayList<PayChannel> payChannels;

    /** 支付渠道 */
    public class PayChannel implements Serializable {
        @SerializedName("channelID")
        public int id;
        @SerializedName("channelName")
        public String name;
        @SerializedName("icon")
        public String iconUrl;
        /**
         * The first channel with this flag set becomes the default choice while nothing else is
         * chosen.
         */
        @SerializedName("selectStatus")
        public boolean selected;
    }
}
