/*
 * Immutable Wire protobuf message giving a peer's local_id, its Coordinate and two INT32 figures,
 * distance and wait_time. All four fields are optional, so build() creates the message without a
 * required-field check. equals compares each field null-safely. hashCode folds the fields with
 * multiplier 37 and caches the result in the inherited field.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Position of a peer (the driver) for one order.
 */
public final class PeerCoordinateInfo extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These are the proto defaults; coordinate has none because it is a nested message. Absent
     * fields stay null on the instance.
     */
    public static final String DEFAULT_LOCAL_ID = "";
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final Integer DEFAULT_WAIT_TIME = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String local_id;

    /**
     * There is no type attribute: the Coordinate class itself defines how this nested field is
     * encoded.
     */
    @ProtoField(tag = 2)
    public final Coordinate coordinate;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer wait_time;

    public PeerCoordinateInfo(String local_id, Coordinate coordinate, Integer distance, Integer wait_time) {
        this.local_id = local_id;
        this.coordinate = coordinate;
        this.distance = distance;
        this.wait_time = wait_time;
    }

    private PeerCoordinateInfo(Builder builder) {
        this(builder.local_id, builder.coordinate, builder.distance, builder.wait_time);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PeerCoordinateInfo)) return false;
        PeerCoordinateInfo o = (PeerCoordinateInfo) other;
        return equals(local_id, o.local_id)
                && equals(coordinate, o.coordinate)
                && equals(distance, o.distance)
                && equals(wait_time, o.wait_time);
    }

    @Override
    public int hashCode() {
        // Example: with only distance 5 set, the steps give 0, 0, 5, then 5×37 = 185 with
        // wait_time null, and 185 is cached. A sum of 0 is not cached.
        int result = hashCode;
        if (result == 0) {
            result = (local_id != null ? local_id.hashCode() : 0);
            result = result * 37 + (coordinate != null ? coordinate.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (wait_time != null ? wait_time.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PeerCoordinateInfo> {

        public String local_id;
        public Coordinate coordinate;
        public Integer distance;
        public Integer wait_time;

        public Builder() {
        }

        /**
         * Copies the four fields from an existing message, with unknown fields copied through
         * super; null leaves the builder empty.
         */
        public Builder(PeerCoordinateInfo message) {
            super(message);
            if (message == null) return;
            this.local_id = message.local_id;
            this.coordinate = message.coordinate;
            this.distance = message.distance;
            this.wait_time = message.wait_time;
        }

        public Builder local_id(String local_id) {
            this.local_id = local_id;
            return this;
        }

        public Builder coordinate(Coordinate coordinate) {
            this.coordinate = coordinate;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder wait_time(Integer wait_time) {
            this.wait_time = wait_time;
            return this;
        }

        @Override
        public PeerCoordinateInfo build() {
            // There are no required fields, so any combination, including all null, is accepted.
            return new PeerCoordinateInfo(this);
        }
    }
}
