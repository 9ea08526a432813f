/*
 * Describes one point as a Wire message: x is the longitude and y the latitude, both required,
 * plus an optional coordinate system. Builder.build() refuses a point without x or y, while the
 * public constructor accepts nulls.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A point: x is the longitude, y the latitude.
 */
public final class Coordinate extends Message {

    private static final long serialVersionUID = 0L;

    public static final Double DEFAULT_X = 0D;
    public static final Double DEFAULT_Y = 0D;
    /**
     * WGS_84 is only a reader's fallback for a null type; a built point without a type keeps null.
     */
    public static final CoordinateType DEFAULT_TYPE = CoordinateType.WGS_84;

    /**
     * Tag numbers 1 to 3 are each field's identity on the wire, so changing one breaks decoding of
     * data from other senders.
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double x;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double y;

    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public final CoordinateType type;

    /**
     * Parameter order is x then y, longitude before latitude, the reverse of NextLatLng's
     * latitude-first order.
     */
    public Coordinate(Double x, Double y, CoordinateType type) {
        this.x = x;
        this.y = y;
        this.type = type;
    }

    private Coordinate(Builder builder) {
        this(builder.x, builder.y, builder.type);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Coordinate)) return false;
        Coordinate o = (Coordinate) other;
        return equals(x, o.x)
                && equals(y, o.y)
                && equals(type, o.type);
    }

    @Override
    public int hashCode() {
        // The cached hash covers x, y and type, each step being result*37 plus the field's hash.
        int result = hashCode;
        if (result == 0) {
            result = (x != null ? x.hashCode() : 0);
            result = result * 37 + (y != null ? y.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Coordinate> {

        public Double x;
        public Double y;
        public CoordinateType type;

        public Builder() {
        }

        public Builder(Coordinate message) {
            super(message);
            if (message == null) return;
            this.x = message.x;
            this.y = message.y;
            this.type = message.type;
        }

        public Builder x(Double x) {
            this.x = x;
            return this;
        }

        public Builder y(Double y) {
            this.y = y;
            return this;
        }

        public Builder type(CoordinateType type) {
            this.type = type;
            return this;
        }

        @Override
        public Coordinate build() {
            // Throws IllegalStateException when x or y is still null.
            checkRequiredFields();
            return new Coordinate(this);
        }
    }
}
