/*
 * Defines an immutable Wire protobuf message of fourteen scalar fields, five of them required
 * strings. A message is made either through the public constructor, which takes every field in
 * declaration order and checks nothing, or through Builder, whose chaining setters fill public
 * fields until create() checks the required ones and calls the private constructor. equals
 * compares all fields null-safely, and hashCode folds the same fields in the same order, caching
 * the result in the base class's hashCode field.
 */
package com.melnodex.passenger.bussiness.travelwaiting.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Every field is public and final, so a message never changes once made; to alter one, load it
 * into new Builder(message), set the field and call create() for a new instance.
 */
public final class TravelWaitingInfo extends Message {

    /**
     * Nothing in this class applies these defaults: an unset field stays null in the message, and
     * equals and hashCode treat that null as distinct from the default value.
     */
    public static final String DEFAULT_ORDER_ID = "";
    public static final String DEFAULT_DRIVER_ID = "";
    public static final String DEFAULT_PASSENGER_ID = "";
    public static final String DEFAULT_CITY_CODE = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_REMARK = "";
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Integer DEFAULT_STATUS = 0;
    public static final Integer DEFAULT_LEVEL = 0;
    public static final Integer DEFAULT_COUNT = 0;
    public static final Float DEFAULT_SCORE = 0F;
    public static final Integer DEFAULT_FLAG = 0;
    public static final Integer DEFAULT_MODE = 0;

    /**
     * Tags 1 to 5 are labelled REQUIRED, which create() enforces through checkRequiredFields; tag
     * numbers identify fields in encoded data, so renumbering one breaks reading messages written
     * before.
     */
    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
    public final String orderId;

    @ProtoField(tag = 2, type = Datatype.STRING, label = Label.REQUIRED)
    public final String driverId;

    @ProtoField(tag = 3, type = Datatype.STRING, label = Label.REQUIRED)
    public final String passengerId;

    @ProtoField(tag = 4, type = Datatype.STRING, label = Label.REQUIRED)
    public final String cityCode;

    @ProtoField(tag = 5, type = Datatype.STRING, label = Label.REQUIRED)
    public final String token;

    /**
     * UINT64 is carried in a signed Long, so an encoded value above Long.MAX_VALUE shows up here
     * as negative.
     */
    @ProtoField(tag = 6, type = Datatype.UINT64)
    public final Long timestamp;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String remark;

    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer status;

    @ProtoField(tag = 9, type = Datatype.INT32)
    public final Integer level;

    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer count;

    /**
     * Compared with Float.equals, so NaN equals NaN while 0.0f and -0.0f count as different
     * scores.
     */
    @ProtoField(tag = 11, type = Datatype.FLOAT)
    public final Float score;

    @ProtoField(tag = 12, type = Datatype.INT32)
    public final Integer flag;

    @ProtoField(tag = 13, type = Datatype.INT32)
    public final Integer mode;

    /**
     * A new field needs an unused tag and must be added to both constructors, the Builder fields,
     * its copy constructor, equals and hashCode, or it will be dropped or ignored somewhere.
     */
    @ProtoField(tag = 14, type = Datatype.INT32)
    public final Integer variant;

    /**
     * Assigns arguments positionally with no required-field check; with this many adjacent String
     * and Integer parameters, a swapped argument compiles and goes unnoticed.
     */
    public TravelWaitingInfo(String orderId, String driverId, String passengerId,
                             String cityCode, String token, Long timestamp, String remark,
                             Integer status, Integer level, Integer count, Float score,
                             Integer flag, Integer mode, Integer variant) {
        this.orderId = orderId;
        this.driverId = driverId;
        this.passengerId = passengerId;
        this.cityCode = cityCode;
        this.token = token;
        this.timestamp = timestamp;
        this.remark = remark;
        this.status = status;
        this.level = level;
        this.count = count;
        this.score = score;
        this.flag = flag;
        this.mode = mode;
        this.variant = variant;
    }

    /**
     * The path create() uses: after copying the builder's fields through the public constructor it
     * passes the builder to setBuilder in the Message base, a step the public constructor never
     * takes.
     */
    private TravelWaitingInfo(TravelWaitingInfo.Builder builder) {
        this(builder.orderId, builder.driverId, builder.passengerId, builder.cityCode, builder.token,
                builder.timestamp, builder.remark, builder.status, builder.level,
                builder.count, builder.score, builder.flag, builder.mode, builder.variant);
        setBuilder(builder);
    }

    // variant takes part in equals and hashCode
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // instanceof also rejects null; the class is final, so no subclass can make the comparison
        // asymmetric.
        if (!(object instanceof TravelWaitingInfo)) {
            return false;
        }
        TravelWaitingInfo o = (TravelWaitingInfo) object;
        // Each call uses the null-safe helper from Message, so two null fields match and a null
        // never matches a set value.
        return equals(orderId, o.orderId)
                && equals(driverId, o.driverId)
                && equals(passengerId, o.passengerId)
                && equals(cityCode, o.cityCode)
                && equals(token, o.token)
                && equals(timestamp, o.timestamp)
                && equals(remark, o.remark)
                && equals(status, o.status)
                && equals(level, o.level)
                && equals(count, o.count)
                && equals(score, o.score)
                && equals(flag, o.flag)
                && equals(mode, o.mode)
                && equals(variant, o.variant);
    }

    @Override
    public int hashCode() {
        // hashCode here is the cached field from Message; 0 means not yet computed, so a message
        // whose fields really hash to 0 recomputes on every call, costing time but giving the same
        // answer.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0,
            // and int overflow simply wraps. For example, orderId hash 2 and driverId hash 3 give
            // 2*37+3 = 77 after two steps. The field list must match equals, variant included in
            // both, or equal messages could hash differently.
            result = orderId != null ? orderId.hashCode() : 0;
            result = result * 37 + (driverId != null ? driverId.hashCode() : 0);
            result = result * 37 + (passengerId != null ? passengerId.hashCode() : 0);
            result = result * 37 + (cityCode != null ? cityCode.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (remark != null ? remark.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (level != null ? level.hashCode() : 0);
            result = result * 37 + (count != null ? count.hashCode() : 0);
            result = result * 37 + (score != null ? score.hashCode() : 0);
            result = result * 37 + (flag != null ? flag.hashCode() : 0);
            result = result * 37 + (mode != null ? mode.hashCode() : 0);
            result = result * 37 + (variant != null ? variant.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart of the message; its fields are public, so they can be set directly as
     * well as through the chaining setters, and nothing is checked until create().
     */
    public static final class Builder extends Message.Builder {

        public String orderId;

        public String driverId;

        public String passengerId;

        public String cityCode;

        public String token;

        public Long timestamp;

        public String remark;

        public Integer status;

        public Integer level;

        public Integer count;

        public Float score;

        public Integer flag;

        public Integer mode;

        public Integer variant;

        /**
         * Satisfies the base builder's signature, which returns Message; call create() instead
         * when a TravelWaitingInfo is wanted without a cast.
         */
        @Override
        public Message build() {
            return create();
        }

        public Builder() {
        }

        /**
         * Starts from an existing message for a modified copy; a null message leaves every field
         * null, and field values are copied as references.
         */
        public Builder(TravelWaitingInfo message) {
            super(message);
            if (message != null) {
                this.orderId = message.orderId;
                this.driverId = message.driverId;
                this.passengerId = message.passengerId;
                this.cityCode = message.cityCode;
                this.token = message.token;
                this.timestamp = message.timestamp;
                this.remark = message.remark;
                this.status = message.status;
                this.level = message.level;
                this.count = message.count;

                this.score = message.score;
                this.flag = message.flag;
                this.mode = message.mode;
                this.variant = message.variant;
            }
        }

        /**
         * Every setter stores its argument, null included, and returns this so calls can chain;
         * passing null clears a field, which create() rejects for the five required ones.
         */
        public TravelWaitingInfo.Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public TravelWaitingInfo.Builder driverId(String driverId) {
            this.driverId = driverId;
            return this;
        }

        public TravelWaitingInfo.Builder passengerId(String passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public TravelWaitingInfo.Builder cityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public TravelWaitingInfo.Builder token(String token) {
            this.token = token;
            return this;
        }

        public TravelWaitingInfo.Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public TravelWaitingInfo.Builder remark(String remark) {

            this.remark = remark;
            return this;
        }

        public TravelWaitingInfo.Builder status(Integer status) {

            this.status = status;
            return this;
        }

        public TravelWaitingInfo.Builder level(Integer level) {

            this.level = level;
            return this;
        }

        public TravelWaitingInfo.Builder count(Integer count) {

            this.count = count;
            return this;
        }

        public TravelWaitingInfo.Builder score(Float score) {

            this.score = score;
            return this;
        }

        public TravelWaitingInfo.Builder flag(Integer flag) {

            this.flag = flag;
            return this;
        }

        public TravelWaitingInfo.Builder mode(Integer mode) {

            this.mode = mode;
            return this;
        }

        public TravelWaitingInfo.Builder variant(Integer variant) {
            this.variant = variant;
            return this;
        }

        /**
         * checkRequiredFields runs first, so a builder with any of orderId, driverId, passengerId,
         * cityCode or token still null fails here instead of producing an incomplete message.
         */
        public TravelWaitingInfo create() {
            checkRequiredFields();
            return new TravelWaitingInfo(this);
        }
    }

}
