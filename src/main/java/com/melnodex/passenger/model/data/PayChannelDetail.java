/*
 * Lists the customer's payment channels. Each PayChannelInfo flags whether the channel supports
 * charging, payment and card binding and whether this customer has bound a card, with the bound
 * card held in BindInfo.
 */
package com.melnodex.passenger.model.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户获取到的支付渠道的详细信息
 *
 */
public class PayChannelDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    // 支付渠道详细信息列表
    public ArrayList<PayChannelInfo> payChannelDetailList;

    /**
     * Instances are serializable together with their bindInfo, if any.
     */
    public static class PayChannelInfo implements Cloneable, Serializable {
        private static final long serialVersionUID = 1L;
        // 支付渠道ID
        public int id;
        // 支付渠道名称
        public String name;
        // 支付渠道对应的logo
        public int icn;
        // 支付渠道，是否支持充值
        public int isSupportCharge;
        // 支付渠道，是否支持支付
        public int isSupportPayment;
        // 支付渠道，是否支持绑定卡
        public int isSupportBind;
        // 该支付渠道是否为该客户的默认支付渠道
        public int isCustomerDefaultPayChannel;
        // 该客户，该支付渠道，是否支持绑定卡
        public int isCustomerSupportBind;
        // 该客户，该支付渠道，是否已绑定卡
        public int isCustomerBind;
        public BindInfo bindInfo;

        public PayChannelInfo(PayChannelDetail owner) {
            this.owner = owner;
        }

        /**
         * This field is not transient, so serializing one channel also writes its owning
         * PayChannelDetail and, through it, the whole list.
         */
        final PayChannelDetail owner;

        /**
         * Object.clone is shallow: the copy shares bindInfo and owner with the original, so
         * changing the bound card through either one affects both.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            PayChannelInfo obj = (PayChannelInfo)super.clone();
            return obj;
        }
    }

    public static class BindInfo implements Serializable {

        public String bankId;
        public String bankName;
        public String pan;
        public String bankOwn;
        public String bankLogo;
        public String sBankLogo;
        public String cid;

        public BindInfo(PayChannelDetail owner) {
            this.owner = owner;
        }

        final PayChannelDetail owner;

    }

}
