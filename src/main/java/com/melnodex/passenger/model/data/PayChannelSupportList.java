/*
 * Lists the payment channels the platform supports; each item is an id and a name, with a final
 * reference back to its owning list.
 */
package com.melnodex.passenger.model.data;

import java.util.ArrayList;

/**
 * 平台,支持支付的支付渠道列表
 *
 */
public class PayChannelSupportList {

    //平台,支持支付的支付渠道列表
    public ArrayList<PayChannelSupportItem> payChannelSupportList;

    public static class PayChannelSupportItem {
        //支付渠道ID
        public int id;
        //支付渠道名称
        public String name;

        public PayChannelSupportItem(PayChannelSupportList owner) {
            this.owner = owner;
        }

        final PayChannelSupportList owner;

    }

}
