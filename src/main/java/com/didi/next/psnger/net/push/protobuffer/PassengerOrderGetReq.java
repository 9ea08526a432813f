/*
 * Immutable Wire protobuf message carrying a passenger's order query: phone, which is the only
 * REQUIRED field, plus token, oid, status, wait and a nested Coordinate. Callers either pass all
 * six values to the public constructor or fill a Builder and call build(). build() checks the
 * required field, and then the private constructor copies the builder's values and its unknown
 * fields through setBuilder. equals and hashCode compare every field with null-safe checks, and
 * hashCode caches its result in the inherited hashCode field.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Passenger asks for the state of an order.
 */
public final class PassengerOrderGetReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These are the proto default values. Unset fields stay null on the message, so a reader that
     * needs a non-null value substitutes the matching constant.
     */
    public static final String DEFAULT_PHONE = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_OID = "";
    public static final Integer DEFAULT_STATUS = 0;
    public static final String DEFAULT_WAIT = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String phone;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String oid;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer status;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String wait;

    /**
     * There is no type attribute because the field is a nested message, encoded by the Coordinate
     * class's own fields.
     */
    @ProtoField(tag = 6)
    public final Coordinate coordinate;

    public PassengerOrderGetReq(String phone, String token, String oid, Integer status, String wait, Coordinate coordinate) {
        this.phone = phone;
        this.token = token;
        this.oid = oid;
        this.status = status;
        this.wait = wait;
        this.coordinate = coordinate;
    }

    /**
     * Goes through the public constructor so that field assignment lives in one place, then
     * setBuilder carries over any unknown fields the builder held.
     */
    private PassengerOrderGetReq(Builder builder) {
        this(builder.phone, builder.token, builder.oid, builder.status, builder.wait, builder.coordinate);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PassengerOrderGetReq)) return false;
        PassengerOrderGetReq o = (PassengerOrderGetReq) other;
        return equals(phone, o.phone)
                && equals(token, o.token)
                && equals(oid, o.oid)
                && equals(status, o.status)
                && equals(wait, o.wait)
                && equals(coordinate, o.coordinate);
    }

    @Override
    public int hashCode() {
        // The inherited cache uses 0 to mean "not yet computed". A message whose combined hash is
        // exactly 0, for example one with all six fields null, is therefore rehashed on every
        // call.
        int result = hashCode;
        if (result == 0) {
            result = (phone != null ? phone.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (oid != null ? oid.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (wait != null ? wait.hashCode() : 0);
            result = result * 37 + (coordinate != null ? coordinate.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerOrderGetReq> {

        public String phone;
        public String token;
        public String oid;
        public Integer status;
        public String wait;
        public Coordinate coordinate;

        public Builder() {
        }

        /**
         * Copies all six fields from an existing message so one can be changed and the message
         * rebuilt; a null message leaves the builder empty.
         */
        public Builder(PassengerOrderGetReq message) {
            super(message);
            if (message == null) return;
            this.phone = message.phone;
            this.token = message.token;
            this.oid = message.oid;
            this.status = message.status;
            this.wait = message.wait;
            this.coordinate = message.coordinate;
        }

        public Builder phone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder wait(String wait) {
            this.wait = wait;
            return this;
        }

        public Builder coordinate(Coordinate coordinate) {
            this.coordinate = coordinate;
            return this;
        }

        @Override
        public PassengerOrderGetReq build() {
            // Fails when phone is unset, since it is the only field labelled REQUIRED.
            checkRequiredFields();
            return new PassengerOrderGetReq(this);
        }
    }
}
