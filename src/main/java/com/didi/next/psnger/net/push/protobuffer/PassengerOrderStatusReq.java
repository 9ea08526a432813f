/*
 * Immutable Wire protobuf message with an order's pushed state, in which status, oid and time_out
 * are REQUIRED. The rest are optional: driver counts, nested DriverInfo and DriverPos, arrival and
 * consult flags, sub-status, a countdown and three text fields. It is built either through the
 * fourteen-argument public constructor or through Builder, whose build() checks the three required
 * fields before the private constructor copies the builder's values and unknown fields. equals
 * compares all fourteen fields with null-safe checks. hashCode folds them in declaration order
 * with multiplier 37 and caches the result in the inherited hashCode field.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Order state pushed to the passenger (the app's waiting screen reads the same fields as TravelWaitingResponse).
 */
public final class PassengerOrderStatusReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * These are the proto defaults for the scalar and string fields; there is none for driver_info
     * or driver_pos, which are messages. Absent fields remain null on the instance, so a reader
     * needing a value substitutes the matching constant.
     */
    public static final Integer DEFAULT_STATUS = 0;
    public static final String DEFAULT_OID = "";
    public static final Integer DEFAULT_DRIVER_NUM = 0;
    public static final Integer DEFAULT_TIME_OUT = 0;
    public static final Integer DEFAULT_IS_ARRIVED = 0;
    public static final Integer DEFAULT_CONSULT_STATUS = 0;
    public static final Integer DEFAULT_SUB_STATUS = 0;
    public static final Integer DEFAULT_STRIVE_ORDER_DRIVER_NUM = 0;
    public static final Integer DEFAULT_COUNT_DOWN_TIME = 0;
    public static final String DEFAULT_PUSH_PASSENGER_MSG = "";
    public static final String DEFAULT_GET_LINE_MSG = "";
    public static final String DEFAULT_EXT_INFO = "";

    /**
     * status, oid and time_out are REQUIRED, so a message from the Builder always has them
     * non-null. The public constructor performs no such check and will accept nulls.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer status;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer driver_num;

    /**
     * These are nested messages: without a type attribute, the field's class (DriverInfo,
     * DriverPos) defines the encoding.
     */
    @ProtoField(tag = 4)
    public final DriverInfo driver_info;

    @ProtoField(tag = 5)
    public final DriverPos driver_pos;

    @ProtoField(tag = 6, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer time_out;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer is_arrived;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer consult_status;

    /**
     * Tags skip 9 after 8 and skip 15 after 14. The tag, not the field's position, is what is
     * written on the wire, so existing tags must keep their numbers when fields are added.
     */
    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer sub_status;

    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer strive_order_driver_num;

    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer count_down_time;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String push_passenger_msg;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String get_line_msg;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String ext_info;

    /**
     * Arguments come in tag order and are assigned as given, with no null or range check; ext_info
     * is the last one, tag 16.
     */
    public PassengerOrderStatusReq(Integer status, String oid, Integer driver_num, DriverInfo driver_info, DriverPos driver_pos, Integer time_out, Integer is_arrived, Integer consult_status, Integer sub_status, Integer strive_order_driver_num, Integer count_down_time, String push_passenger_msg, String get_line_msg, String ext_info) {
        this.status = status;
        this.oid = oid;
        this.driver_num = driver_num;
        this.driver_info = driver_info;
        this.driver_pos = driver_pos;
        this.time_out = time_out;
        this.is_arrived = is_arrived;
        this.consult_status = consult_status;
        this.sub_status = sub_status;
        this.strive_order_driver_num = strive_order_driver_num;
        this.count_down_time = count_down_time;
        this.push_passenger_msg = push_passenger_msg;
        this.get_line_msg = get_line_msg;
        this.ext_info = ext_info;
    }

    /**
     * Delegates to the public constructor in the same tag order, then setBuilder copies the
     * builder's unknown fields onto the message.
     */
    private PassengerOrderStatusReq(Builder builder) {
        this(builder.status, builder.oid, builder.driver_num, builder.driver_info, builder.driver_pos, builder.time_out, builder.is_arrived, builder.consult_status, builder.sub_status, builder.strive_order_driver_num, builder.count_down_time, builder.push_passenger_msg, builder.get_line_msg, builder.ext_info);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PassengerOrderStatusReq)) return false;
        PassengerOrderStatusReq o = (PassengerOrderStatusReq) other;
        // Each pair goes through Message.equals(Object, Object), which treats two nulls as equal;
        // the chain stops at the first difference.
        return equals(status, o.status)
                && equals(oid, o.oid)
                && equals(driver_num, o.driver_num)
                && equals(driver_info, o.driver_info)
                && equals(driver_pos, o.driver_pos)
                && equals(time_out, o.time_out)
                && equals(is_arrived, o.is_arrived)
                && equals(consult_status, o.consult_status)
                && equals(sub_status, o.sub_status)
                && equals(strive_order_driver_num, o.strive_order_driver_num)
                && equals(count_down_time, o.count_down_time)
                && equals(push_passenger_msg, o.push_passenger_msg)
                && equals(get_line_msg, o.get_line_msg)
                && equals(ext_info, o.ext_info);
    }

    @Override
    public int hashCode() {
        // Worked case: status 2 with every other field null gives 2 after the first step. Each
        // later step multiplies by 37 and adds 0, so thirteen multiplications give 2 × 37^13,
        // wrapping in int arithmetic. A sum of 0 can't be told apart from "not cached", so an
        // all-null message is rehashed on each call.
        int result = hashCode;
        if (result == 0) {
            result = (status != null ? status.hashCode() : 0);
            result = result * 37 + (oid != null ? oid.hashCode() : 0);
            result = result * 37 + (driver_num != null ? driver_num.hashCode() : 0);
            result = result * 37 + (driver_info != null ? driver_info.hashCode() : 0);
            result = result * 37 + (driver_pos != null ? driver_pos.hashCode() : 0);
            result = result * 37 + (time_out != null ? time_out.hashCode() : 0);
            result = result * 37 + (is_arrived != null ? is_arrived.hashCode() : 0);
            result = result * 37 + (consult_status != null ? consult_status.hashCode() : 0);
            result = result * 37 + (sub_status != null ? sub_status.hashCode() : 0);
            result = result * 37 + (strive_order_driver_num != null ? strive_order_driver_num.hashCode() : 0);
            result = result * 37 + (count_down_time != null ? count_down_time.hashCode() : 0);
            result = result * 37 + (push_passenger_msg != null ? push_passenger_msg.hashCode() : 0);
            result = result * 37 + (get_line_msg != null ? get_line_msg.hashCode() : 0);
            result = result * 37 + (ext_info != null ? ext_info.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable staging area whose public fields mirror the message one to one. They may be set
     * directly or through the chaining setters, none of which validate.
     */
    public static final class Builder extends Message.Builder<PassengerOrderStatusReq> {

        public Integer status;
        public String oid;
        public Integer driver_num;
        public DriverInfo driver_info;
        public DriverPos driver_pos;
        public Integer time_out;
        public Integer is_arrived;
        public Integer consult_status;
        public Integer sub_status;
        public Integer strive_order_driver_num;
        public Integer count_down_time;
        public String push_passenger_msg;
        public String get_line_msg;
        public String ext_info;

        public Builder() {
        }

        /**
         * Seeds the builder from an existing message, for example to change status and rebuild.
         * super(message) also carries over its unknown fields, and a null message leaves all
         * fields null.
         */
        public Builder(PassengerOrderStatusReq message) {
            super(message);
            if (message == null) return;
            this.status = message.status;
            this.oid = message.oid;
            this.driver_num = message.driver_num;
            this.driver_info = message.driver_info;
            this.driver_pos = message.driver_pos;
            this.time_out = message.time_out;
            this.is_arrived = message.is_arrived;
            this.consult_status = message.consult_status;
            this.sub_status = message.sub_status;
            this.strive_order_driver_num = message.strive_order_driver_num;
            this.count_down_time = message.count_down_time;
            this.push_passenger_msg = message.push_passenger_msg;
            this.get_line_msg = message.get_line_msg;
            this.ext_info = message.ext_info;
        }

        /**
         * Each setter stores the value as is and returns this, so calls chain, as in new
         * Builder().status(1).oid(id).time_out(30).build().
         */
        public Builder status(Integer status) {
            this.status = status;
            return this;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder driver_num(Integer driver_num) {
            this.driver_num = driver_num;
            return this;
        }

        public Builder driver_info(DriverInfo driver_info) {
            this.driver_info = driver_info;
            return this;
        }

        public Builder driver_pos(DriverPos driver_pos) {
            this.driver_pos = driver_pos;
            return this;
        }

        public Builder time_out(Integer time_out) {
            this.time_out = time_out;
            return this;
        }

        public Builder is_arrived(Integer is_arrived) {
            this.is_arrived = is_arrived;
            return this;
        }

        public Builder consult_status(Integer consult_status) {
            this.consult_status = consult_status;
            return this;
        }

        public Builder sub_status(Integer sub_status) {
            this.sub_status = sub_status;
            return this;
        }

        public Builder strive_order_driver_num(Integer strive_order_driver_num) {
            this.strive_order_driver_num = strive_order_driver_num;
            return this;
        }

        public Builder count_down_time(Integer count_down_time) {
            this.count_down_time = count_down_time;
            return this;
        }

        public Builder push_passenger_msg(String push_passenger_msg) {
            this.push_passenger_msg = push_passenger_msg;
            return this;
        }

        public Builder get_line_msg(String get_line_msg) {
            this.get_line_msg = get_line_msg;
            return this;
        }

        public Builder ext_info(String ext_info) {
            this.ext_info = ext_info;
            return this;
        }

        @Override
        public PassengerOrderStatusReq build() {
            // Rejects the builder when status, oid or time_out is null; the optional fields may
            // all stay null.
            checkRequiredFields();
            return new PassengerOrderStatusReq(this);
        }
    }
}
