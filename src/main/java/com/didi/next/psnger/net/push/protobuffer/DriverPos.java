/*
 * Wire protobuf message that carries one driver position: three INT32 values plus a nested
 * Coordinate, each held in a nullable final field so that an absent value stays null. An instance
 * comes from the public constructor or from Builder.build(), which passes the builder's four
 * fields to that constructor and then hands the builder to the Wire base class. equals and
 * hashCode both walk the same four fields in declaration order.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Driver position for an order.
 */
public final class DriverPos extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These DEFAULT_ constants are never written into the fields, so a null field means the value
     * was absent and a reader has to supply the default itself.
     */
    public static final Integer DEFAULT_ARRIVED_TIME = 0;
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final Integer DEFAULT_DISTANCE_ENABLED = 0;

    /**
     * Tag numbers are the protobuf field numbers used on the wire, so renumbering a tag breaks
     * decoding with any peer that still uses the old number.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer arrived_time;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer distance_enabled;

    @ProtoField(tag = 4)
    public final Coordinate pos;

    /**
     * The first three parameters are all Integer, so swapping two of them still compiles; keep the
     * order the private constructor uses.
     */
    public DriverPos(Integer arrived_time, Integer distance, Integer distance_enabled, Coordinate pos) {
        this.arrived_time = arrived_time;
        this.distance = distance;
        this.distance_enabled = distance_enabled;
        this.pos = pos;
    }

    private DriverPos(Builder builder) {
        this(builder.arrived_time, builder.distance, builder.distance_enabled, builder.pos);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DriverPos)) return false;
        DriverPos o = (DriverPos) other;
        return equals(arrived_time, o.arrived_time)
                && equals(distance, o.distance)
                && equals(distance_enabled, o.distance_enabled)
                && equals(pos, o.pos);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed.
        // Example: arrived_time 1, distance 2 and the rest null give 1, then 1*37+2=39, then
        // 39*37=1443, then 1443*37=53391.
        int result = hashCode;
        if (result == 0) {
            result = (arrived_time != null ? arrived_time.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (distance_enabled != null ? distance_enabled.hashCode() : 0);
            result = result * 37 + (pos != null ? pos.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverPos> {

        public Integer arrived_time;
        public Integer distance;
        public Integer distance_enabled;
        public Coordinate pos;

        public Builder() {
        }

        public Builder(DriverPos message) {
            super(message);
            // super(message) must come first in Java, so the null check follows it; a null message
            // leaves every field unset.
            if (message == null) return;
            this.arrived_time = message.arrived_time;
            this.distance = message.distance;
            this.distance_enabled = message.distance_enabled;
            this.pos = message.pos;
        }

        public Builder arrived_time(Integer arrived_time) {
            this.arrived_time = arrived_time;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder distance_enabled(Integer distance_enabled) {
            this.distance_enabled = distance_enabled;
            return this;
        }

        public Builder pos(Coordinate pos) {
            this.pos = pos;
            return this;
        }

        @Override
        public DriverPos build() {
            return new DriverPos(this);
        }
    }
}
