/*
 * Wire protobuf message for one track sample. It holds an x/y position in double, a
 * CoordinateType, nine float readings (accuracy, direction, speed, three acceleration axes and
 * three angles) and an INT64 timestamp, each optional and nullable. Values reach the message
 * through the 13-argument public constructor or through Builder, whose build() forwards every
 * field to that constructor with no required-field check. equals and hashCode visit all 13 fields
 * in tag order, so a new field must be added to the constructor, the Builder copy constructor,
 * equals and hashCode together.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A track point with motion data.
 */
public final class LocationInfo extends Message {

    private static final long serialVersionUID = 0L;

    public static final Double DEFAULT_X = 0D;
    public static final Double DEFAULT_Y = 0D;
    /**
     * WGS_84 is the declared default coordinate type, but an absent type leaves the field null, so
     * a reader that needs a system must fall back to this constant itself.
     */
    public static final CoordinateType DEFAULT_TYPE = CoordinateType.WGS_84;
    public static final Float DEFAULT_ACCURACY = 0F;
    public static final Float DEFAULT_DIRECTION = 0F;
    public static final Float DEFAULT_SPEED = 0F;
    public static final Float DEFAULT_ACCELERATEDSPEEDX = 0F;
    public static final Float DEFAULT_ACCELERATEDSPEEDY = 0F;
    public static final Float DEFAULT_ACCELERATEDSPEEDZ = 0F;
    public static final Float DEFAULT_INCLUDEDANGLEYAW = 0F;
    public static final Float DEFAULT_INCLUDEDANGLEROLL = 0F;
    public static final Float DEFAULT_INCLUDEDANGLEPITCH = 0F;
    /**
     * A timestamp default of 0 cannot be told apart from an explicit 0 after a reader substitutes
     * it; only the field's null shows the value was absent.
     */
    public static final Long DEFAULT_TIMESTAMP = 0L;

    /**
     * x and y are generic axes with no unit fixed here; CoordinateType in tag 3 tells how to read
     * them.
     */
    @ProtoField(tag = 1, type = Message.Datatype.DOUBLE)
    public final Double x;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double y;

    /**
     * ENUM tags are encoded by the enum's protobuf value, not its ordinal.
     */
    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public final CoordinateType type;

    @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
    public final Float accuracy;

    @ProtoField(tag = 5, type = Message.Datatype.FLOAT)
    public final Float direction;

    @ProtoField(tag = 6, type = Message.Datatype.FLOAT)
    public final Float speed;

    @ProtoField(tag = 7, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedX;

    @ProtoField(tag = 8, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedY;

    @ProtoField(tag = 9, type = Message.Datatype.FLOAT)
    public final Float acceleratedSpeedZ;

    @ProtoField(tag = 10, type = Message.Datatype.FLOAT)
    public final Float includedAngleYaw;

    @ProtoField(tag = 11, type = Message.Datatype.FLOAT)
    public final Float includedAngleRoll;

    @ProtoField(tag = 12, type = Message.Datatype.FLOAT)
    public final Float includedAnglePitch;

    /**
     * INT64 maps to Long, so the full 64-bit range survives decoding.
     */
    @ProtoField(tag = 13, type = Message.Datatype.INT64)
    public final Long timestamp;

    /**
     * Nine consecutive parameters are Float, so swapping, say, yaw and roll compiles without
     * warning; the private constructor's argument list must keep the exact declaration order.
     */
    public LocationInfo(Double x, Double y, CoordinateType type, Float accuracy, Float direction, Float speed, Float acceleratedSpeedX, Float acceleratedSpeedY, Float acceleratedSpeedZ, Float includedAngleYaw, Float includedAngleRoll, Float includedAnglePitch, Long timestamp) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.accuracy = accuracy;
        this.direction = direction;
        this.speed = speed;
        this.acceleratedSpeedX = acceleratedSpeedX;
        this.acceleratedSpeedY = acceleratedSpeedY;
        this.acceleratedSpeedZ = acceleratedSpeedZ;
        this.includedAngleYaw = includedAngleYaw;
        this.includedAngleRoll = includedAngleRoll;
        this.includedAnglePitch = includedAnglePitch;
        this.timestamp = timestamp;
    }

    private LocationInfo(Builder builder) {
        this(builder.x, builder.y, builder.type, builder.accuracy, builder.direction, builder.speed, builder.acceleratedSpeedX, builder.acceleratedSpeedY, builder.acceleratedSpeedZ, builder.includedAngleYaw, builder.includedAngleRoll, builder.includedAnglePitch, builder.timestamp);
        // setBuilder runs only after all 13 fields are assigned through this(...).
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LocationInfo)) return false;
        LocationInfo o = (LocationInfo) other;
        // Float and Double equality compare bit patterns, so NaN equals NaN here while 0.0F and
        // -0.0F are unequal; two samples that differ only in the sign of a zero speed are
        // different messages.
        return equals(x, o.x)
                && equals(y, o.y)
                && equals(type, o.type)
                && equals(accuracy, o.accuracy)
                && equals(direction, o.direction)
                && equals(speed, o.speed)
                && equals(acceleratedSpeedX, o.acceleratedSpeedX)
                && equals(acceleratedSpeedY, o.acceleratedSpeedY)
                && equals(acceleratedSpeedZ, o.acceleratedSpeedZ)
                && equals(includedAngleYaw, o.includedAngleYaw)
                && equals(includedAngleRoll, o.includedAngleRoll)
                && equals(includedAnglePitch, o.includedAnglePitch)
                && equals(timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        // The hash is computed once and cached in the inherited hashCode field; 0 marks "not
        // computed", so a sample whose fields all hash to 0, for example every field null, is
        // rehashed on each call.
        int result = hashCode;
        if (result == 0) {
            result = (x != null ? x.hashCode() : 0);
            result = result * 37 + (y != null ? y.hashCode() : 0);
            // CoordinateType is an enum with identity-based hashCode, so this hash varies between
            // JVM runs and is only good for in-memory maps and sets.
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
            result = result * 37 + (direction != null ? direction.hashCode() : 0);
            result = result * 37 + (speed != null ? speed.hashCode() : 0);
            result = result * 37 + (acceleratedSpeedX != null ? acceleratedSpeedX.hashCode() : 0);
            result = result * 37 + (acceleratedSpeedY != null ? acceleratedSpeedY.hashCode() : 0);
            result = result * 37 + (acceleratedSpeedZ != null ? acceleratedSpeedZ.hashCode() : 0);
            result = result * 37 + (includedAngleYaw != null ? includedAngleYaw.hashCode() : 0);
            result = result * 37 + (includedAngleRoll != null ? includedAngleRoll.hashCode() : 0);
            result = result * 37 + (includedAnglePitch != null ? includedAnglePitch.hashCode() : 0);
            // Long.hashCode folds the high 32 bits into the low 32 bits, so a timestamp of 1 and
            // one of 1 shifted left by 32 both hash to 1.
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LocationInfo> {

        public Double x;
        public Double y;
        public CoordinateType type;
        public Float accuracy;
        public Float direction;
        public Float speed;
        public Float acceleratedSpeedX;
        public Float acceleratedSpeedY;
        public Float acceleratedSpeedZ;
        public Float includedAngleYaw;
        public Float includedAngleRoll;
        public Float includedAnglePitch;
        public Long timestamp;

        public Builder() {
        }

        /**
         * A null message returns after super(message) and leaves all 13 fields null; otherwise
         * each field is copied by reference.
         */
        public Builder(LocationInfo message) {
            super(message);
            if (message == null) return;
            this.x = message.x;
            this.y = message.y;
            this.type = message.type;
            this.accuracy = message.accuracy;
            this.direction = message.direction;
            this.speed = message.speed;
            this.acceleratedSpeedX = message.acceleratedSpeedX;
            this.acceleratedSpeedY = message.acceleratedSpeedY;
            this.acceleratedSpeedZ = message.acceleratedSpeedZ;
            this.includedAngleYaw = message.includedAngleYaw;
            this.includedAngleRoll = message.includedAngleRoll;
            this.includedAnglePitch = message.includedAnglePitch;
            this.timestamp = message.timestamp;
        }

        /**
         * Each setter returns this for chaining, and a later call to the same setter overwrites
         * the earlier value.
         */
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

        public Builder accuracy(Float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder direction(Float direction) {
            this.direction = direction;
            return this;
        }

        public Builder speed(Float speed) {
            this.speed = speed;
            return this;
        }

        public Builder acceleratedSpeedX(Float acceleratedSpeedX) {
            this.acceleratedSpeedX = acceleratedSpeedX;
            return this;
        }

        public Builder acceleratedSpeedY(Float acceleratedSpeedY) {
            this.acceleratedSpeedY = acceleratedSpeedY;
            return this;
        }

        public Builder acceleratedSpeedZ(Float acceleratedSpeedZ) {
            this.acceleratedSpeedZ = acceleratedSpeedZ;
            return this;
        }

        public Builder includedAngleYaw(Float includedAngleYaw) {
            this.includedAngleYaw = includedAngleYaw;
            return this;
        }

        public Builder includedAngleRoll(Float includedAngleRoll) {
            this.includedAngleRoll = includedAngleRoll;
            return this;
        }

        public Builder includedAnglePitch(Float includedAnglePitch) {
            this.includedAnglePitch = includedAnglePitch;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public LocationInfo build() {
            // No field is REQUIRED, so build() succeeds even from an empty builder.
            return new LocationInfo(this);
        }
    }
}
