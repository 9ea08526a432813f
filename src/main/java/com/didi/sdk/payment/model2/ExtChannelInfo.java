/*
 * Describes one third-party payment channel. Whether it was last used is kept as a string, and the
 * boolean accessors map it to and from "1" and "0". PaymentInfo uses this flag to mark the
 * selected channel.
 */
package com.didi.sdk.payment.model2;

import java.io.Serializable;

public class ExtChannelInfo implements Serializable {
    public static final int CHANNEL_CODE_125 = 125;
    public static final int CHANNEL_CODE_127 = 127;
    public static final int CHANNEL_CODE_128 = 128;
    public static final int CHANNEL_CODE_132 = 132;
    public static final int CHANNEL_CODE_135 = 135;

    /** 第三方支付渠道ID */
    public int channelID;

    /** 第三方支付渠道名称 */
    public String channelName;

    /** 是否上次支付选中 */
    public String isLatestPayed;

    /** 支付渠道图标Url */
    public String icon;

    public boolean isLatestPayed() {
        // Only the exact string "1" counts as selected; null, "0" or any other value reads as
        // false.
        return "1".equals(isLatestPayed);
    }

    public void setLatestPayed(boolean latestPayed) {
        isLatestPayed = latestPayed ? "1" : "0";
    }

    @Override
    public String toString() {
        return "ExtChannelInfo{" +
                "channelID=" + channelID +
                ", channelName='" + channelName + '\'' +
                ", isLatestPayed='" + isLatestPayed + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }
}
