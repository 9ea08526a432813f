/*
 * Immutable Wire protobuf request giving a phone number, role and channel, a point as lat and lng
 * with a radius, an integer type, an OrderStat stage, an int timestamp, a map type string and an
 * extra string. Unlike the by-id request it has no repeated fields, so the constructor stores
 * every value exactly as passed. The nested Builder collects the values, and build() checks
 * required fields before a private constructor forwards them to the public one. equals and
 * hashCode span all eleven fields.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Passenger asks for drivers near a place.
 */
public final class PassengerDiverLocGetReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The constructors do not apply these defaults, so an unset radius stays null instead of 0.0.
     * Readers must fall back to the constants themselves.
     */
    public static final String DEFAULT_PHONE_NUM = "";
    public static final Integer DEFAULT_ROLE = 0;
    public static final Double DEFAULT_LAT = 0D;
    public static final Double DEFAULT_LNG = 0D;
    public static final Double DEFAULT_RADIUS = 0D;
    public static final Integer DEFAULT_CHANNEL = 0;
    public static final Integer DEFAULT_TYPE = 0;
    public static final OrderStat DEFAULT_ORDER_STAT = OrderStat.HomePage;
    public static final Integer DEFAULT_TIMESTAMP = 0;
    public static final String DEFAULT_SDKMAPTYPE = "";
    public static final String DEFAULT_EXTRA = "";

    /**
     * phone_num is the only REQUIRED field, and tags run 1 through 11. The numbering differs from
     * the by-id request: order_stat is tag 8 here but tag 7 there, so the two messages cannot be
     * decoded as each other.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String phone_num;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer role;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double lat;

    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double lng;

    /**
     * radius is stored without any range check, so negative or NaN values pass through unchanged.
     */
    @ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
    public final Double radius;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer channel;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 8, type = Message.Datatype.ENUM)
    public final OrderStat order_stat;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer timestamp;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String extra;

    /**
     * Arguments are positional, with lat, lng and radius as three adjacent Doubles and role,
     * channel and type as same-typed Integers. A swapped pair compiles and silently misplaces the
     * values.
     */
    public PassengerDiverLocGetReq(String phone_num, Integer role, Double lat, Double lng, Double radius, Integer channel, Integer type, OrderStat order_stat, Integer timestamp, String sdkmaptype, String extra) {
        this.phone_num = phone_num;
        this.role = role;
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
        this.channel = channel;
        this.type = type;
        this.order_stat = order_stat;
        this.timestamp = timestamp;
        this.sdkmaptype = sdkmaptype;
        this.extra = extra;
    }

    private PassengerDiverLocGetReq(Builder builder) {
        // The forwarding order must match the public constructor's parameters. setBuilder follows
        // because Java requires this(...) to be the first statement.
        this(builder.phone_num, builder.role, builder.lat, builder.lng, builder.radius, builder.channel, builder.type, builder.order_stat, builder.timestamp, builder.sdkmaptype, builder.extra);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PassengerDiverLocGetReq)) return false;
        PassengerDiverLocGetReq o = (PassengerDiverLocGetReq) other;
        return equals(phone_num, o.phone_num)
                && equals(role, o.role)
                && equals(lat, o.lat)
                && equals(lng, o.lng)
                && equals(radius, o.radius)
                && equals(channel, o.channel)
                && equals(type, o.type)
                && equals(order_stat, o.order_stat)
                && equals(timestamp, o.timestamp)
                && equals(sdkmaptype, o.sdkmaptype)
                && equals(extra, o.extra);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The hash is cached in the inherited hashCode field, where 0 means not yet computed.
            // Example: phone_num "1" (49) and role 2 give 49*37+2 = 1815, and each later null
            // field only multiplies by 37. The order_stat term uses the identity-based Enum
            // hashCode, so it can vary between JVM runs.
            result = (phone_num != null ? phone_num.hashCode() : 0);
            result = result * 37 + (role != null ? role.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (radius != null ? radius.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (order_stat != null ? order_stat.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (sdkmaptype != null ? sdkmaptype.hashCode() : 0);
            result = result * 37 + (extra != null ? extra.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerDiverLocGetReq> {

        public String phone_num;
        public Integer role;
        public Double lat;
        public Double lng;
        public Double radius;
        public Integer channel;
        public Integer type;
        public OrderStat order_stat;
        public Integer timestamp;
        public String sdkmaptype;
        public String extra;

        public Builder() {
        }

        /**
         * A null message yields an empty builder. With no lists to copy, every field is assigned
         * straight from the message.
         */
        public Builder(PassengerDiverLocGetReq message) {
            super(message);
            if (message == null) return;
            this.phone_num = message.phone_num;
            this.role = message.role;
            this.lat = message.lat;
            this.lng = message.lng;
            this.radius = message.radius;
            this.channel = message.channel;
            this.type = message.type;
            this.order_stat = message.order_stat;
            this.timestamp = message.timestamp;
            this.sdkmaptype = message.sdkmaptype;
            this.extra = message.extra;
        }

        public Builder phone_num(String phone_num) {
            this.phone_num = phone_num;
            return this;
        }

        public Builder role(Integer role) {
            this.role = role;
            return this;
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public Builder radius(Double radius) {
            this.radius = radius;
            return this;
        }

        public Builder channel(Integer channel) {
            this.channel = channel;
            return this;
        }

        /**
         * type is a plain Integer rather than an enum, so any int value is accepted here.
         */
        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder order_stat(OrderStat order_stat) {
            this.order_stat = order_stat;
            return this;
        }

        public Builder timestamp(Integer timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder sdkmaptype(String sdkmaptype) {
            this.sdkmaptype = sdkmaptype;
            return this;
        }

        public Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        @Override
        public PassengerDiverLocGetReq build() {
            // Required fields are checked before construction, and phone_num is the only field
            // this concerns.
            checkRequiredFields();
            return new PassengerDiverLocGetReq(this);
        }
    }
}
