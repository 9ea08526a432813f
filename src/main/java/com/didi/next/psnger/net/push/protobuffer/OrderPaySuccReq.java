/*
 * Wire protobuf message that reports the payment outcome of one order, keyed by a REQUIRED oid
 * string and carrying an INT32 trade_status and five optional display strings. Builder.build()
 * first checks the required field and then constructs through the private constructor, which
 * forwards to the public one and registers the builder. The public constructor skips that check,
 * so only Builder guarantees that oid is set. equals and hashCode cover all seven fields in tag
 * order.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Payment result of an order.
 */
public final class OrderPaySuccReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * None of these defaults is assigned; an absent field stays null.
     */
    public static final String DEFAULT_OID = "";
    public static final Integer DEFAULT_TRADE_STATUS = 0;
    public static final String DEFAULT_PAY_ORDER_TITLE = "";
    public static final String DEFAULT_PAY_ORDER_SUBTITLE = "";
    public static final String DEFAULT_PAY_INFO = "";
    public static final String DEFAULT_ACTUAL_PAY_MONEY = "";
    public static final String DEFAULT_SHARE_COUPON = "";

    /**
     * oid is the only REQUIRED field, and Builder.build() refuses to build without it.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    /**
     * trade_status is a plain INT32, and this code gives no meaning to its values.
     */
    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer trade_status;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String pay_order_title;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String pay_order_subtitle;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String pay_info;

    /**
     * The paid amount travels as a string, so it is compared and hashed as text, which makes "10"
     * and "10.0" different values.
     */
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String actual_pay_money;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String share_coupon;

    /**
     * Six of the seven parameters are String, so misordered arguments compile silently; keep this
     * order matched to the private constructor.
     */
    public OrderPaySuccReq(String oid, Integer trade_status, String pay_order_title, String pay_order_subtitle, String pay_info, String actual_pay_money, String share_coupon) {
        this.oid = oid;
        this.trade_status = trade_status;
        this.pay_order_title = pay_order_title;
        this.pay_order_subtitle = pay_order_subtitle;
        this.pay_info = pay_info;
        this.actual_pay_money = actual_pay_money;
        this.share_coupon = share_coupon;
    }

    private OrderPaySuccReq(Builder builder) {
        this(builder.oid, builder.trade_status, builder.pay_order_title, builder.pay_order_subtitle, builder.pay_info, builder.actual_pay_money, builder.share_coupon);
        // setBuilder follows the field assignments so the base class receives a finished message.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OrderPaySuccReq)) return false;
        OrderPaySuccReq o = (OrderPaySuccReq) other;
        // Equality needs all seven fields to match, so two results for the same oid with different
        // trade_status values are not equal.
        return equals(oid, o.oid)
                && equals(trade_status, o.trade_status)
                && equals(pay_order_title, o.pay_order_title)
                && equals(pay_order_subtitle, o.pay_order_subtitle)
                && equals(pay_info, o.pay_info)
                && equals(actual_pay_money, o.actual_pay_money)
                && equals(share_coupon, o.share_coupon);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field with 0 as the "not computed" marker. Example:
        // oid "a" (hash 97) and all other fields null gives 97, and each of the six further steps
        // multiplies by 37, ending at 97*37^6, wrapped to int.
        int result = hashCode;
        if (result == 0) {
            result = (oid != null ? oid.hashCode() : 0);
            result = result * 37 + (trade_status != null ? trade_status.hashCode() : 0);
            result = result * 37 + (pay_order_title != null ? pay_order_title.hashCode() : 0);
            result = result * 37 + (pay_order_subtitle != null ? pay_order_subtitle.hashCode() : 0);
            result = result * 37 + (pay_info != null ? pay_info.hashCode() : 0);
            result = result * 37 + (actual_pay_money != null ? actual_pay_money.hashCode() : 0);
            result = result * 37 + (share_coupon != null ? share_coupon.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderPaySuccReq> {

        public String oid;
        public Integer trade_status;
        public String pay_order_title;
        public String pay_order_subtitle;
        public String pay_info;
        public String actual_pay_money;
        public String share_coupon;

        public Builder() {
        }

        /**
         * super(message) must run first, and a null message then leaves every field, including
         * oid, unset, so build() fails until oid is given.
         */
        public Builder(OrderPaySuccReq message) {
            super(message);
            if (message == null) return;
            this.oid = message.oid;
            this.trade_status = message.trade_status;
            this.pay_order_title = message.pay_order_title;
            this.pay_order_subtitle = message.pay_order_subtitle;
            this.pay_info = message.pay_info;
            this.actual_pay_money = message.actual_pay_money;
            this.share_coupon = message.share_coupon;
        }

        /**
         * Setters return this for chaining, and passing null clears the field again.
         */
        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder trade_status(Integer trade_status) {
            this.trade_status = trade_status;
            return this;
        }

        public Builder pay_order_title(String pay_order_title) {
            this.pay_order_title = pay_order_title;
            return this;
        }

        public Builder pay_order_subtitle(String pay_order_subtitle) {
            this.pay_order_subtitle = pay_order_subtitle;
            return this;
        }

        public Builder pay_info(String pay_info) {
            this.pay_info = pay_info;
            return this;
        }

        public Builder actual_pay_money(String actual_pay_money) {
            this.actual_pay_money = actual_pay_money;
            return this;
        }

        public Builder share_coupon(String share_coupon) {
            this.share_coupon = share_coupon;
            return this;
        }

        @Override
        public OrderPaySuccReq build() {
            // The required check comes before the constructor, so a missing oid stops the build
            // before any message object exists.
            checkRequiredFields();
            return new OrderPaySuccReq(this);
        }
    }
}
