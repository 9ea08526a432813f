/*
 * Merges the order, account, coupon, channel and pay responses into one object that callers change
 * in place: they toggle the balance, apply a coupon, or select or restore a channel.
 * getCalculationInfo copies the current choices into a reused CalculationInfo for recalculation.
 * applyCalculateInfo then replaces payVO and the deductible balance from the response, and getPay
 * returns the pay request with defaults filled in. The selected channel is the isLatestPayed flag
 * in the channel list.
 */
package com.didi.sdk.payment.model2;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.fastframe.util.CollectionUtil;
import com.didi.sdk.fastframe.util.PriceUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 将所有接口返回的内容合并在一个对象
 */
public class PaymentInfo implements Serializable {

    public OrderInfo2 orderVO;
    public AccountInfo accountVO;
    public CouponSimpleInfo couponVO;
    public ChannelInfo channelVO;
    /** 最终支付请求对象 */
    public PayInfo payVO;

    /**
     * One instance is reused by every getCalculationInfo call, so references returned earlier see
     * later updates.
     */
    private CalculationInfo mCalculationInfo;

    /**
     * ID of the channel that was flagged before the last selectChannel call; 0 until then.
     * restoreOldChannel flags this channel again.
     */
    private int mOldChannelId = 0;

    public PayInfo.PayRequest getPay() {
        if (payVO != null && payVO.pay != null) {
            // withDefaults changes and returns the stored request itself, so each call resets
            // those fields on payVO.pay.
            return payVO.pay.withDefaults();
        }
        return null;
    }

    public void applyCalculateInfo(PayCalculateInfo calculateInfo) {
        if (calculateInfo != null) {
            // payVO is replaced even when the response has none; getPay then returns null and
            // getPayCost returns 0.
            payVO = calculateInfo.payVO;

            if (accountVO != null && calculateInfo.calcVO != null) {
                // Only the deductible balance is copied; totalAmount and the checked flag keep
                // their local values.
                accountVO.balanceAmount = calculateInfo.calcVO.balanceAmount;
            }
        }
    }

    public PayDetailInfo getOrderDetailInfo() {
        // The body JSON is parsed again on every call, as it is in getDetailList and
        // isDetailExpanded.
        return orderVO != null ? orderVO.parseDetailInfo() : null;
    }

    public String getOrderPriceText() {
        return orderVO != null ? PriceUtil.formatPrice(orderVO.price) : null;
    }

    public String getPayCostText() {
        return payVO != null ? PriceUtil.formatPrice(payVO.cost) : null;
    }

    public long getPayCost() {
        return payVO != null ? payVO.cost : 0;
    }

    public String getPayText() {
        return payVO != null ? payVO.payText : null;
    }

    public String getCouponAmountText() {
        return couponVO != null ? PriceUtil.formatPrice(couponVO.dcqAmount) : null;
    }

    public boolean hasCouponDiscount() {
        return couponVO != null && couponVO.dcqAmount > 0;
    }

    public boolean isCouponUsable() {
        // Usable means a coupon with a non-empty ID whose status is not -1. A coupon built by
        // applyCoupon has status 0, so it passes once it has an ID.
        return couponVO != null && !TextUtils.isEmpty(couponVO.dcqId) && couponVO.dcqStatus != -1;
    }

    public boolean hasCouponId() {
        return couponVO != null && couponVO.dcqId != null;
    }

    public boolean hasBalanceAmount() {
        return accountVO != null && accountVO.balanceAmount > 0;
    }

    public boolean hasTotalAmount() {
        return accountVO != null && accountVO.totalAmount > 0;
    }

    public String getBalanceAmountText() {
        return accountVO != null ? PriceUtil.formatPrice(accountVO.balanceAmount) : null;
    }

    public String getBalanceText() {
        return accountVO != null ? accountVO.balanceText : "";
    }

    public String getCouponText() {
        return couponVO != null ? couponVO.dcqText : "";
    }

    public ArrayList<PayDetailInfo.PayDetail> getDetailList() {
        if (orderVO != null) {
            PayDetailInfo info = orderVO.parseDetailInfo();
            return info != null ? info.detail : null;
        }
        return null;
    }

    public boolean isDetailExpanded() {
        if (orderVO != null) {
            PayDetailInfo info = orderVO.parseDetailInfo();
            if (info != null) {
                // Only 1 expands the rows; 0, which is also the value when the key is absent,
                // keeps them collapsed.
                return info.d_expand == 1;
            }
        }

        return false;
    }

    public ArrayList<ExtChannelInfo> getChannelList() {
        return channelVO != null ? channelVO.extChannelInfoList : null;
    }

    public void selectChannel(ExtChannelInfo selectedChannel) {
        if (channelVO != null && !CollectionUtil.isEmpty(channelVO.extChannelInfoList)) {
            // The first pass remembers the currently flagged channel; if several are flagged, the
            // last one wins.
            for (ExtChannelInfo channelInfo : channelVO.extChannelInfoList) {
                if (channelInfo.isLatestPayed()) {
                    mOldChannelId = channelInfo.channelID;
                }
            }
            // The second pass clears every flag and sets it only where the ID matches the
            // selection. For example, if 127 is flagged and 132 is selected, mOldChannelId becomes
            // 127 and only 132 ends up flagged. A null selection leaves no channel flagged.
            for (ExtChannelInfo channelInfo : channelVO.extChannelInfoList) {
                channelInfo.setLatestPayed(false);
                if (selectedChannel != null && channelInfo != null) {
                    if (selectedChannel.channelID ==(channelInfo.channelID)) {
                        channelInfo.setLatestPayed(true);
                    }
                }
            }
        }
    }

    public void restoreOldChannel(){
        // Requires channelVO and its list to be non-null. It runs the same clear-then-flag pass
        // with mOldChannelId, so if no channel has that ID, none stays flagged.
        for (ExtChannelInfo channelInfo:channelVO.extChannelInfoList){
            channelInfo.setLatestPayed(false);
            if (channelInfo != null && mOldChannelId == channelInfo.channelID) {
                channelInfo.setLatestPayed(true);
            }
        }
    }

    public CalculationInfo getCalculationInfo() {
        if (mCalculationInfo == null) {
            mCalculationInfo = new CalculationInfo();
        }

        // Each part is copied only if it is present; a missing part leaves the values from the
        // previous call in the reused object.
        if (orderVO != null) {
            mCalculationInfo.price = orderVO.price;
        }
        if (accountVO != null) {
            mCalculationInfo.totalAmount = accountVO.totalAmount;
            mCalculationInfo.balanceAmount = accountVO.balanceAmount;
            mCalculationInfo.isBalanceChecked = accountVO.isBalanceChecked;
        }
        if (couponVO != null) {
            if (orderVO != null) {
                mCalculationInfo.price = orderVO.price;
            }
            mCalculationInfo.couponAmount = couponVO.dcqAmount;
            mCalculationInfo.couponId = couponVO.dcqId;
            mCalculationInfo.couponBatchId = couponVO.dcqBatchId;
            // Checked exactly when the coupon ID is non-empty; for an ID of "", isCouponChecked is
            // 0 but the amount is still copied.
            mCalculationInfo.setCouponChecked(!TextUtils.isEmpty(couponVO.dcqId));
        }
        if (channelVO != null && !CollectionUtil.isEmpty(channelVO.extChannelInfoList)) {
            // The first flagged channel wins. If none is flagged, the earlier payChannelId and
            // name stay, which are 0 and null on first use.
            for (ExtChannelInfo channelInfo : channelVO.extChannelInfoList) {
                if (channelInfo != null && channelInfo.isLatestPayed()) {
                    mCalculationInfo.payChannelId = channelInfo.channelID;
                    mCalculationInfo.payChannelName = channelInfo.channelName;
                    break;
                }
            }
        }

        return mCalculationInfo;
    }

    public void toggleBalanceChecked() {
        if (accountVO != null) {
            // 1 becomes 0, and any other value, including 0, becomes 1.
            accountVO.isBalanceChecked = accountVO.isBalanceChecked == 1 ? 0 : 1;
        }
    }

    public void applyCoupon(Context ctx, CouponInfo info) {
        if (info != null) {
            // Replaces the applied coupon with a simplified copy of the chosen one; a null info
            // keeps the current coupon.
            couponVO = info.toDeductibleCoupon(ctx);
        }
    }

    /**
     * 获取当前选中的支付渠道ID
     */
    public int getSelectedChannelId() {
        if (channelVO != null && !CollectionUtil.isEmpty(channelVO.extChannelInfoList)) {
            for (ExtChannelInfo channelInfo : channelVO.extChannelInfoList) {
                // Returns the first flagged channel's ID; returns 0 when the list is empty or no
                // channel is flagged.
                if (channelInfo.isLatestPayed()) {
                    return channelInfo.channelID;
                }
            }
        }
        return 0;
    }

    public boolean isBalanceChecked() {
        if (accountVO != null) {
            return accountVO.isBalanceChecked == 1;
        }
        return false;
    }

    @Override
    public String toString() {
        return "PaymentInfo{" +
                "orderInfoVO=" + orderVO +
                ", accountVO=" + accountVO +
                ", couponVO=" + couponVO +
                ", channelVO=" + channelVO +
                ", payVO=" + payVO +
                '}';
    }
}
