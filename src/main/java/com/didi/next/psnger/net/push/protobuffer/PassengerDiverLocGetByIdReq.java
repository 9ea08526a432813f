/*
 * Immutable Wire protobuf request carrying a phone number, role and channel, the sender's lat and
 * lng, a list of 64-bit ids, an OrderStat stage, an int timestamp, a map type string and a list of
 * location points. The nested Builder collects the values. build() checks required fields and
 * passes the builder through a private constructor to the public one, which runs both lists
 * through immutableCopyOf. equals and hashCode span all ten fields.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * Passenger asks for the positions of given drivers.
 */
public final class PassengerDiverLocGetByIdReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are not substituted by the constructors, so an unset field stays null.
     * DEFAULT_ORDER_STAT is HomePage, the OrderStat constant with value 0.
     */
    public static final String DEFAULT_PHONE_NUM = "";
    public static final Integer DEFAULT_ROLE = 0;
    public static final Double DEFAULT_LAT = 0D;
    public static final Double DEFAULT_LNG = 0D;
    public static final Integer DEFAULT_CHANNEL = 0;
    public static final List<Long> DEFAULT_DIVERIDS = Collections.emptyList();
    public static final OrderStat DEFAULT_ORDER_STAT = OrderStat.HomePage;
    public static final Integer DEFAULT_TIMESTAMP = 0;
    public static final String DEFAULT_SDKMAPTYPE = "";
    public static final List<LocPoint> DEFAULT_PASSLOCPOINTS = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String phone_num;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer role;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE)
    public final Double lat;

    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public final Double lng;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer channel;

    /**
     * Each element of diverIds is a 64-bit INT64, hence List<Long>. phone_num at tag 1 is the only
     * REQUIRED field.
     */
    @ProtoField(tag = 6, type = Message.Datatype.INT64, label = Message.Label.REPEATED)
    public final List<Long> diverIds;

    /**
     * On the wire order_stat travels as the number from OrderStat.getValue: 0, 1 or 2 for the
     * three constants.
     */
    @ProtoField(tag = 7, type = Message.Datatype.ENUM)
    public final OrderStat order_stat;

    /**
     * timestamp is INT32, so the largest value it can hold is 2147483647.
     */
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer timestamp;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 10, label = Message.Label.REPEATED, messageType = LocPoint.class)
    public final List<LocPoint> passLocPoints;

    /**
     * Arguments are positional. lat and lng are adjacent Doubles, so swapping them still compiles
     * and silently transposes the coordinates.
     */
    public PassengerDiverLocGetByIdReq(String phone_num, Integer role, Double lat, Double lng, Integer channel, List<Long> diverIds, OrderStat order_stat, Integer timestamp, String sdkmaptype, List<LocPoint> passLocPoints) {
        this.phone_num = phone_num;
        this.role = role;
        this.lat = lat;
        this.lng = lng;
        this.channel = channel;
        this.diverIds = immutableCopyOf(diverIds);
        this.order_stat = order_stat;
        this.timestamp = timestamp;
        this.sdkmaptype = sdkmaptype;
        this.passLocPoints = immutableCopyOf(passLocPoints);
    }

    private PassengerDiverLocGetByIdReq(Builder builder) {
        this(builder.phone_num, builder.role, builder.lat, builder.lng, builder.channel, builder.diverIds, builder.order_stat, builder.timestamp, builder.sdkmaptype, builder.passLocPoints);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PassengerDiverLocGetByIdReq)) return false;
        PassengerDiverLocGetByIdReq o = (PassengerDiverLocGetByIdReq) other;
        return equals(phone_num, o.phone_num)
                && equals(role, o.role)
                && equals(lat, o.lat)
                && equals(lng, o.lng)
                && equals(channel, o.channel)
                && equals(diverIds, o.diverIds)
                && equals(order_stat, o.order_stat)
                && equals(timestamp, o.timestamp)
                && equals(sdkmaptype, o.sdkmaptype)
                && equals(passLocPoints, o.passLocPoints);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // The hash is cached in the inherited hashCode field, where 0 means not yet computed.
            // Double.hashCode works on the bit pattern, so lat 0.0 and -0.0 hash differently. Enum
            // hashCode is identity-based, so the order_stat term, and with it the total, can
            // differ between JVM runs.
            result = (phone_num != null ? phone_num.hashCode() : 0);
            result = result * 37 + (role != null ? role.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (diverIds != null ? diverIds.hashCode() : 1);
            result = result * 37 + (order_stat != null ? order_stat.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (sdkmaptype != null ? sdkmaptype.hashCode() : 0);
            result = result * 37 + (passLocPoints != null ? passLocPoints.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerDiverLocGetByIdReq> {

        public String phone_num;
        public Integer role;
        public Double lat;
        public Double lng;
        public Integer channel;
        public List<Long> diverIds;
        public OrderStat order_stat;
        public Integer timestamp;
        public String sdkmaptype;
        public List<LocPoint> passLocPoints;

        public Builder() {
        }

        /**
         * A null message yields an empty builder. Both lists go through copyOf, and every other
         * field is assigned directly from the message.
         */
        public Builder(PassengerDiverLocGetByIdReq message) {
            super(message);
            if (message == null) return;
            this.phone_num = message.phone_num;
            this.role = message.role;
            this.lat = message.lat;
            this.lng = message.lng;
            this.channel = message.channel;
            this.diverIds = copyOf(message.diverIds);
            this.order_stat = message.order_stat;
            this.timestamp = message.timestamp;
            this.sdkmaptype = message.sdkmaptype;
            this.passLocPoints = copyOf(message.passLocPoints);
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

        public Builder channel(Integer channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Both list setters pass their argument through checkForNulls; the scalar setters store
         * their argument unchanged.
         */
        public Builder diverIds(List<Long> diverIds) {
            this.diverIds = checkForNulls(diverIds);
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

        public Builder passLocPoints(List<LocPoint> passLocPoints) {
            this.passLocPoints = checkForNulls(passLocPoints);
            return this;
        }

        @Override
        public PassengerDiverLocGetByIdReq build() {
            // Required fields are checked before construction, and phone_num is the only field
            // this concerns.
            checkRequiredFields();
            return new PassengerDiverLocGetByIdReq(this);
        }
    }
}
