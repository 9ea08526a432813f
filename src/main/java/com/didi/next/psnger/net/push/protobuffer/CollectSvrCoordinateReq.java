/*
 * Reports the passenger's own position as a Wire message. Phone, latitude and longitude are
 * required, while the coordinate system, a pull_peer flag and a state number are optional.
 * Instances come from Builder, whose build() checks the three required fields, or from the public
 * constructor, which stores whatever it is given. equals and hashCode cover all six fields.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger's own position.
 */
public final class CollectSvrCoordinateReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These are defaults for readers to substitute, for example via Wire.get, when a field is
     * null. Neither constructor applies them, so an unset type stays null rather than becoming
     * WGS_84.
     */
    public static final String DEFAULT_PHONE = "";
    public static final Double DEFAULT_LAT = 0D;
    public static final Double DEFAULT_LNG = 0D;
    public static final CoordinateType DEFAULT_TYPE = CoordinateType.WGS_84;
    public static final Boolean DEFAULT_PULL_PEER = false;
    public static final Integer DEFAULT_STATE = 0;

    /**
     * Required: build() fails if phone, lat or lng is null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String phone;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lat;

    @ProtoField(tag = 3, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
    public final Double lng;

    /**
     * The optional fields may stay null in a built message.
     */
    @ProtoField(tag = 4, type = Message.Datatype.ENUM)
    public final CoordinateType type;

    @ProtoField(tag = 5, type = Message.Datatype.BOOL)
    public final Boolean pull_peer;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer state;

    /**
     * Takes the six fields in declaration order. Because lat and lng share a type, swapping them
     * compiles silently.
     */
    public CollectSvrCoordinateReq(String phone, Double lat, Double lng, CoordinateType type, Boolean pull_peer, Integer state) {
        this.phone = phone;
        this.lat = lat;
        this.lng = lng;
        this.type = type;
        this.pull_peer = pull_peer;
        this.state = state;
    }

    /**
     * Forwards the builder's fields in the same order, then hands the builder to the Wire base
     * class.
     */
    private CollectSvrCoordinateReq(Builder builder) {
        this(builder.phone, builder.lat, builder.lng, builder.type, builder.pull_peer, builder.state);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CollectSvrCoordinateReq)) return false;
        CollectSvrCoordinateReq o = (CollectSvrCoordinateReq) other;
        return equals(phone, o.phone)
                && equals(lat, o.lat)
                && equals(lng, o.lng)
                && equals(type, o.type)
                && equals(pull_peer, o.pull_peer)
                && equals(state, o.state);
    }

    @Override
    public int hashCode() {
        // The cached hash is built as result*37 plus each field's hash, in declaration order, with
        // null counting as 0; int overflow simply wraps.
        int result = hashCode;
        if (result == 0) {
            result = (phone != null ? phone.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (pull_peer != null ? pull_peer.hashCode() : 0);
            result = result * 37 + (state != null ? state.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CollectSvrCoordinateReq> {

        public String phone;
        public Double lat;
        public Double lng;
        public CoordinateType type;
        public Boolean pull_peer;
        public Integer state;

        public Builder() {
        }

        /**
         * Starts from an existing message so one field can be changed and the message rebuilt; a
         * null message leaves every field null.
         */
        public Builder(CollectSvrCoordinateReq message) {
            super(message);
            if (message == null) return;
            this.phone = message.phone;
            this.lat = message.lat;
            this.lng = message.lng;
            this.type = message.type;
            this.pull_peer = message.pull_peer;
            this.state = message.state;
        }

        public Builder phone(String phone) {
            this.phone = phone;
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

        public Builder type(CoordinateType type) {
            this.type = type;
            return this;
        }

        public Builder pull_peer(Boolean pull_peer) {
            this.pull_peer = pull_peer;
            return this;
        }

        public Builder state(Integer state) {
            this.state = state;
            return this;
        }

        @Override
        public CollectSvrCoordinateReq build() {
            // Throws IllegalStateException when phone, lat or lng is missing, before any message
            // is created.
            checkRequiredFields();
            return new CollectSvrCoordinateReq(this);
        }
    }
}
