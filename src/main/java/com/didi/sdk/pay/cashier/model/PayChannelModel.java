/*
 * Recharge channel list read through the Gson names below, which map channel_id, name and selected
 * onto code, label and selected.
 */
package com.didi.sdk.pay.cashier.model;

import com.didi.sdk.pay.sign.model.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Channels offered for a card recharge, each with its own label. */
public class PayChannelModel extends BaseResponse {

    @SerializedName("channels")
    public List<Channel> channels;

    public static class Channel {
        @SerializedName("channel_id")
        public int code;

        @SerializedName("name")
        public String label;

        @SerializedName("selected")
        public boolean selected;

        @Override
        public String toString() {
            // Gives only the code, so channel_id 3 prints as "3"; any list that shows Channels
            // through toString shows codes, not labels.
            return String.valueOf(code);
        }
    }
}
