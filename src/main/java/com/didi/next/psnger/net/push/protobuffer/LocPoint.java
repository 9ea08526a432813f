/*
 * Wire protobuf message for one route point with two REQUIRED double fields, lat and lng. The
 * Builder collects both values, and build() calls checkRequiredFields before it constructs the
 * message.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A point on a route.
 */
public final class LocPoint extends Message {

    private static final long serialVersionUID = 0L;

    public static final Double DEFAULT_LAT = 0D;
    public static final Double DEFAULT_LNG = 0D;

    /**
     * Both coordinates are REQUIRED, which Builder.build() enforces; the public constructor does
     * no such check and will accept null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lat;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lng;

    public LocPoint(Double lat, Double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    private LocPoint(Builder builder) {
        this(builder.lat, builder.lng);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LocPoint)) return false;
        LocPoint o = (LocPoint) other;
        return equals(lat, o.lat)
                && equals(lng, o.lng);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Double.hashCode is bit-based: 0.0 hashes to 0 but -0.0 does not, and the two are
            // also unequal. A point at lat 0.0, lng 0.0 hashes to 0 and is recomputed on each
            // call.
            result = (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LocPoint> {

        public Double lat;
        public Double lng;

        public Builder() {
        }

        public Builder(LocPoint message) {
            super(message);
            if (message == null) return;
            this.lat = message.lat;
            this.lng = message.lng;
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        @Override
        public LocPoint build() {
            // The check runs before construction, so a builder missing lat or lng never produces a
            // LocPoint.
            checkRequiredFields();
            return new LocPoint(this);
        }
    }
}
