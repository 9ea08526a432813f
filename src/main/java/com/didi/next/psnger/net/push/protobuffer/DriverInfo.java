/*
 * Describes the driver of an order as a Wire message. Name, card, company, head picture and phone
 * are required strings; the id, car type, cnt_order, cnt_positive, the float level_new and the
 * integers is_protect and is_timeout are optional. Builder collects fields through chained
 * setters, and build() checks the five required ones before calling the private constructor. The
 * public constructor stores all twelve fields as given. equals and hashCode both walk all twelve
 * fields in declaration order.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Driver of an order (the app's waiting screen reads the same fields as TravelWaitingInfo).
 */
public final class DriverInfo extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Fallback values for readers when a field is null, such as empty text or 0. Neither
     * constructor applies them, so unset fields stay null.
     */
    public static final String DEFAULT_DRIVER_NAME = "";
    public static final String DEFAULT_DRIVER_CARD = "";
    public static final String DEFAULT_DRIVER_COMPANY = "";
    public static final String DEFAULT_DRIVER_HEADPIC = "";
    public static final String DEFAULT_DRIVER_PHONE = "";
    public static final Long DEFAULT_DRIVER_ID = 0L;
    public static final String DEFAULT_CAR_TYPE = "";
    public static final Integer DEFAULT_CNT_ORDER = 0;
    public static final Integer DEFAULT_CNT_POSITIVE = 0;
    public static final Float DEFAULT_LEVEL_NEW = 0F;
    public static final Integer DEFAULT_IS_PROTECT = 0;
    public static final Integer DEFAULT_IS_TIMEOUT = 0;

    /**
     * The five required string fields: build() throws if any is null, though an empty string
     * passes.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String driver_name;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String driver_card;

    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String driver_company;

    @ProtoField(tag = 4, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String driver_headPic;

    @ProtoField(tag = 5, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String driver_phone;

    /**
     * UINT64 is held in a signed Long, so an id at or above 2^63 reads as a negative number.
     */
    @ProtoField(tag = 6, type = Message.Datatype.UINT64)
    public final Long driver_id;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String car_type;

    /**
     * cnt_order and cnt_positive are plain int32 values; null means the sender left them out.
     */
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer cnt_order;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer cnt_positive;

    /**
     * Tag numbers, not names or declaration order, identify fields on the wire. Each existing tag
     * must stay as it is, and a new field needs a number that none of these use.
     */
    @ProtoField(tag = 11, type = Message.Datatype.FLOAT)
    public final Float level_new;

    /**
     * is_protect and is_timeout are optional int32 values whose declared default is 0.
     */
    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer is_protect;

    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer is_timeout;

    /**
     * Takes twelve arguments in declaration order. Many share a type, so a swapped pair such as
     * driver_name and driver_card compiles and only shows up in the data.
     */
    public DriverInfo(String driver_name, String driver_card, String driver_company, String driver_headPic, String driver_phone, Long driver_id, String car_type, Integer cnt_order, Integer cnt_positive, Float level_new, Integer is_protect, Integer is_timeout) {
        this.driver_name = driver_name;
        this.driver_card = driver_card;
        this.driver_company = driver_company;
        this.driver_headPic = driver_headPic;
        this.driver_phone = driver_phone;
        this.driver_id = driver_id;
        this.car_type = car_type;
        this.cnt_order = cnt_order;
        this.cnt_positive = cnt_positive;
        this.level_new = level_new;
        this.is_protect = is_protect;
        this.is_timeout = is_timeout;
    }

    /**
     * Passes the builder's fields in the same order as the public constructor, then hands the
     * builder to the Wire base class.
     */
    private DriverInfo(Builder builder) {
        this(builder.driver_name, builder.driver_card, builder.driver_company, builder.driver_headPic, builder.driver_phone, builder.driver_id, builder.car_type, builder.cnt_order, builder.cnt_positive, builder.level_new, builder.is_protect, builder.is_timeout);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // An identity shortcut comes before the type test; after that, every one of the twelve
        // fields must match, with null matching only null.
        if (other == this) return true;
        if (!(other instanceof DriverInfo)) return false;
        DriverInfo o = (DriverInfo) other;
        return equals(driver_name, o.driver_name)
                && equals(driver_card, o.driver_card)
                && equals(driver_company, o.driver_company)
                && equals(driver_headPic, o.driver_headPic)
                && equals(driver_phone, o.driver_phone)
                && equals(driver_id, o.driver_id)
                && equals(car_type, o.car_type)
                && equals(cnt_order, o.cnt_order)
                && equals(cnt_positive, o.cnt_positive)
                && equals(level_new, o.level_new)
                && equals(is_protect, o.is_protect)
                && equals(is_timeout, o.is_timeout);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Chains result*37 plus each field's hash, with null counting as 0; int overflow
            // wraps, which does no harm to a hash. For a message whose only non-null field is
            // driver_name, the result is that name's hash times 37^11.
            result = (driver_name != null ? driver_name.hashCode() : 0);
            result = result * 37 + (driver_card != null ? driver_card.hashCode() : 0);
            result = result * 37 + (driver_company != null ? driver_company.hashCode() : 0);
            result = result * 37 + (driver_headPic != null ? driver_headPic.hashCode() : 0);
            result = result * 37 + (driver_phone != null ? driver_phone.hashCode() : 0);
            result = result * 37 + (driver_id != null ? driver_id.hashCode() : 0);
            result = result * 37 + (car_type != null ? car_type.hashCode() : 0);
            result = result * 37 + (cnt_order != null ? cnt_order.hashCode() : 0);
            result = result * 37 + (cnt_positive != null ? cnt_positive.hashCode() : 0);
            result = result * 37 + (level_new != null ? level_new.hashCode() : 0);
            result = result * 37 + (is_protect != null ? is_protect.hashCode() : 0);
            result = result * 37 + (is_timeout != null ? is_timeout.hashCode() : 0);
            // Stored in the base class's cache field. A hash of exactly 0 is never remembered, so
            // it is recomputed on each call.
            hashCode = result;
        }
        return result;
    }

    /**
     * A mutable holder for all twelve fields. Setters return the builder so calls can chain, and
     * build() works with any subset set as long as the required five are present.
     */
    public static final class Builder extends Message.Builder<DriverInfo> {

        public String driver_name;
        public String driver_card;
        public String driver_company;
        public String driver_headPic;
        public String driver_phone;
        public Long driver_id;
        public String car_type;
        public Integer cnt_order;
        public Integer cnt_positive;
        public Float level_new;
        public Integer is_protect;
        public Integer is_timeout;

        public Builder() {
        }

        /**
         * Copies every field from an existing message so one value can be changed and the message
         * rebuilt; with a null message all fields stay null.
         */
        public Builder(DriverInfo message) {
            super(message);
            if (message == null) return;
            this.driver_name = message.driver_name;
            this.driver_card = message.driver_card;
            this.driver_company = message.driver_company;
            this.driver_headPic = message.driver_headPic;
            this.driver_phone = message.driver_phone;
            this.driver_id = message.driver_id;
            this.car_type = message.car_type;
            this.cnt_order = message.cnt_order;
            this.cnt_positive = message.cnt_positive;
            this.level_new = message.level_new;
            this.is_protect = message.is_protect;
            this.is_timeout = message.is_timeout;
        }

        /**
         * Each setter stores its value as given, null included, and returns this builder.
         */
        public Builder driver_name(String driver_name) {
            this.driver_name = driver_name;
            return this;
        }

        public Builder driver_card(String driver_card) {
            this.driver_card = driver_card;
            return this;
        }

        public Builder driver_company(String driver_company) {
            this.driver_company = driver_company;
            return this;
        }

        public Builder driver_headPic(String driver_headPic) {
            this.driver_headPic = driver_headPic;
            return this;
        }

        public Builder driver_phone(String driver_phone) {
            this.driver_phone = driver_phone;
            return this;
        }

        /**
         * Takes a signed Long for the unsigned id, with the same 2^63 limit as the field.
         */
        public Builder driver_id(Long driver_id) {
            this.driver_id = driver_id;
            return this;
        }

        public Builder car_type(String car_type) {
            this.car_type = car_type;
            return this;
        }

        public Builder cnt_order(Integer cnt_order) {
            this.cnt_order = cnt_order;
            return this;
        }

        public Builder cnt_positive(Integer cnt_positive) {
            this.cnt_positive = cnt_positive;
            return this;
        }

        public Builder level_new(Float level_new) {
            this.level_new = level_new;
            return this;
        }

        public Builder is_protect(Integer is_protect) {
            this.is_protect = is_protect;
            return this;
        }

        public Builder is_timeout(Integer is_timeout) {
            this.is_timeout = is_timeout;
            return this;
        }

        @Override
        public DriverInfo build() {
            // Throws IllegalStateException when any of the five required strings is null; optional
            // fields are not checked.
            checkRequiredFields();
            return new DriverInfo(this);
        }
    }
}
