/*
 * Immutable Wire protobuf message pairing an order id with an optional trade_status and token,
 * where oid is the only REQUIRED field. Builder gathers the values, build() checks oid, and the
 * private constructor copies the fields and unknown fields. equals and hashCode cover all three
 * fields.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Passenger reports the pay state of an order.
 */
public final class PassengerPayStatusReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These are the proto defaults. Unset fields stay null, so a reader substitutes these when it
     * needs a value.
     */
    public static final String DEFAULT_OID = "";
    public static final Integer DEFAULT_TRADE_STATUS = 0;
    public static final String DEFAULT_TOKEN = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer trade_status;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String token;

    public PassengerPayStatusReq(String oid, Integer trade_status, String token) {
        this.oid = oid;
        this.trade_status = trade_status;
        this.token = token;
    }

    private PassengerPayStatusReq(Builder builder) {
        this(builder.oid, builder.trade_status, builder.token);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PassengerPayStatusReq)) return false;
        PassengerPayStatusReq o = (PassengerPayStatusReq) other;
        return equals(oid, o.oid)
                && equals(trade_status, o.trade_status)
                && equals(token, o.token);
    }

    /**
     * Example: oid null, trade_status 2 and token null give 0, then 0×37+2 = 2, then 2×37+0 = 74,
     * which is cached. A total of 0 is never cached and is recomputed.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (oid != null ? oid.hashCode() : 0);
            result = result * 37 + (trade_status != null ? trade_status.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerPayStatusReq> {

        public String oid;
        public Integer trade_status;
        public String token;

        public Builder() {
        }

        /**
         * A null message leaves the builder empty. Otherwise all three fields are copied, and the
         * unknown fields are copied through super.
         */
        public Builder(PassengerPayStatusReq message) {
            super(message);
            if (message == null) return;
            this.oid = message.oid;
            this.trade_status = message.trade_status;
            this.token = message.token;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder trade_status(Integer trade_status) {
            this.trade_status = trade_status;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        @Override
        public PassengerPayStatusReq build() {
            // Fails when oid is unset; trade_status and token may stay null.
            checkRequiredFields();
            return new PassengerPayStatusReq(this);
        }
    }
}
