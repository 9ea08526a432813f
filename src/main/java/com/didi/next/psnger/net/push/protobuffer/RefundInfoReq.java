/*
 * Immutable Wire protobuf message with an INT32 refund_status and three strings: title, link and
 * tip. None of the fields is REQUIRED, so Builder.build() creates the message directly and every
 * field may be null. Values reach the message through the four-argument constructor, either
 * directly or via the private Builder constructor. equals and hashCode cover all four fields.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Refund state of an order.
 */
public final class RefundInfoReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These are the proto defaults for each field. The instance keeps null for absent fields, so a
     * reader substitutes these constants when it needs a value.
     */
    public static final Integer DEFAULT_REFUND_STATUS = 0;
    public static final String DEFAULT_REFUND_TITLE = "";
    public static final String DEFAULT_REFUND_LINK = "";
    public static final String DEFAULT_REFUND_TIP = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer refund_status;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String refund_title;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String refund_link;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String refund_tip;

    public RefundInfoReq(Integer refund_status, String refund_title, String refund_link, String refund_tip) {
        this.refund_status = refund_status;
        this.refund_title = refund_title;
        this.refund_link = refund_link;
        this.refund_tip = refund_tip;
    }

    /**
     * Delegates field assignment to the public constructor, then setBuilder copies the builder's
     * unknown fields.
     */
    private RefundInfoReq(Builder builder) {
        this(builder.refund_status, builder.refund_title, builder.refund_link, builder.refund_tip);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RefundInfoReq)) return false;
        RefundInfoReq o = (RefundInfoReq) other;
        // Compares each field null-safely in tag order and returns false at the first mismatch. An
        // object of any other class, even another Message, is never equal.
        return equals(refund_status, o.refund_status)
                && equals(refund_title, o.refund_title)
                && equals(refund_link, o.refund_link)
                && equals(refund_tip, o.refund_tip);
    }

    @Override
    public int hashCode() {
        // Example: refund_status 1 with the rest null gives 1, then 37, 1369 and 50653, which is
        // stored. An all-null message sums to 0 and is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = (refund_status != null ? refund_status.hashCode() : 0);
            result = result * 37 + (refund_title != null ? refund_title.hashCode() : 0);
            result = result * 37 + (refund_link != null ? refund_link.hashCode() : 0);
            result = result * 37 + (refund_tip != null ? refund_tip.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RefundInfoReq> {

        public Integer refund_status;
        public String refund_title;
        public String refund_link;
        public String refund_tip;

        public Builder() {
        }

        /**
         * Seeds from an existing message so one value can be changed and the message rebuilt; a
         * null message leaves all four fields null.
         */
        public Builder(RefundInfoReq message) {
            super(message);
            if (message == null) return;
            this.refund_status = message.refund_status;
            this.refund_title = message.refund_title;
            this.refund_link = message.refund_link;
            this.refund_tip = message.refund_tip;
        }

        public Builder refund_status(Integer refund_status) {
            this.refund_status = refund_status;
            return this;
        }

        public Builder refund_title(String refund_title) {
            this.refund_title = refund_title;
            return this;
        }

        public Builder refund_link(String refund_link) {
            this.refund_link = refund_link;
            return this;
        }

        public Builder refund_tip(String refund_tip) {
            this.refund_tip = refund_tip;
            return this;
        }

        @Override
        public RefundInfoReq build() {
            // There is no checkRequiredFields call, as no field is REQUIRED.
            return new RefundInfoReq(this);
        }
    }
}
