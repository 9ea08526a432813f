/*
 * Holds an order's consult status code and its text as a Wire message with two optional fields. It
 * is built through Builder or the public constructor, with no required-field check.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Consult (price talk) state of an order.
 */
public final class ConsultInfo extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Fallbacks for readers when a field is null: status 0 and empty text. Nothing here applies
     * them automatically.
     */
    public static final Integer DEFAULT_CONSULT_STATUS = 0;
    public static final String DEFAULT_CONSULT_MSG = "";

    /**
     * Optional int32, so a built message can carry null here.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer consult_status;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String consult_msg;

    public ConsultInfo(Integer consult_status, String consult_msg) {
        this.consult_status = consult_status;
        this.consult_msg = consult_msg;
    }

    private ConsultInfo(Builder builder) {
        this(builder.consult_status, builder.consult_msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ConsultInfo)) return false;
        ConsultInfo o = (ConsultInfo) other;
        // Two messages are equal when both status and text match, with nulls matching nulls.
        return equals(consult_status, o.consult_status)
                && equals(consult_msg, o.consult_msg);
    }

    @Override
    public int hashCode() {
        // The status hash times 37 plus the text hash, with null counting as 0. It is kept in the
        // base class's cache field after the first nonzero result.
        int result = hashCode;
        if (result == 0) {
            result = (consult_status != null ? consult_status.hashCode() : 0);
            result = result * 37 + (consult_msg != null ? consult_msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ConsultInfo> {

        public Integer consult_status;
        public String consult_msg;

        public Builder() {
        }

        /**
         * super(message) copies the base builder state; with a null message it then returns before
         * reading fields.
         */
        public Builder(ConsultInfo message) {
            super(message);
            if (message == null) return;
            this.consult_status = message.consult_status;
            this.consult_msg = message.consult_msg;
        }

        public Builder consult_status(Integer consult_status) {
            this.consult_status = consult_status;
            return this;
        }

        public Builder consult_msg(String consult_msg) {
            this.consult_msg = consult_msg;
            return this;
        }

        @Override
        public ConsultInfo build() {
            return new ConsultInfo(this);
        }
    }
}
