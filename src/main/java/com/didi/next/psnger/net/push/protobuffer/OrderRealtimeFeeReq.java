/*
 * Immutable Wire protobuf message holding an order id, a total fee string and two repeated lists:
 * fee items and location points. Callers fill the nested Builder through chained setters. build()
 * then checks required fields and hands the builder to a private constructor, which forwards every
 * value to the public constructor. equals and hashCode both cover all four fields.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * Running fee of an order on trip.
 */
public final class OrderRealtimeFeeReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are never substituted here. The constructors store whatever they
     * receive, so an unset total_fee stays null and readers must fall back to these values
     * themselves.
     */
    public static final String DEFAULT_OID = "";
    public static final String DEFAULT_TOTAL_FEE = "";
    public static final List<FeeInfoItem> DEFAULT_FEE_INFO = Collections.emptyList();
    public static final List<LocationInfo> DEFAULT_DRIVING_TRACK = Collections.emptyList();

    /**
     * Tag numbers identify fields on the wire, so renumbering one breaks decoding for any peer
     * still on the old schema. oid is the only field labelled REQUIRED.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String total_fee;

    @ProtoField(tag = 3, label = Message.Label.REPEATED, messageType = FeeInfoItem.class)
    public final List<FeeInfoItem> fee_info;

    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = LocationInfo.class)
    public final List<LocationInfo> driving_track;

    public OrderRealtimeFeeReq(String oid, String total_fee, List<FeeInfoItem> fee_info, List<LocationInfo> driving_track) {
        this.oid = oid;
        this.total_fee = total_fee;
        this.fee_info = immutableCopyOf(fee_info);
        this.driving_track = immutableCopyOf(driving_track);
    }

    private OrderRealtimeFeeReq(Builder builder) {
        this(builder.oid, builder.total_fee, builder.fee_info, builder.driving_track);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OrderRealtimeFeeReq)) return false;
        OrderRealtimeFeeReq o = (OrderRealtimeFeeReq) other;
        return equals(oid, o.oid)
                && equals(total_fee, o.total_fee)
                && equals(fee_info, o.fee_info)
                && equals(driving_track, o.driving_track);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed.
        // Example: oid "a" (97) with a null total_fee gives 97*37 = 3589. Each list then adds 1
        // whether it is null or empty (an empty list hashes to 1), giving 132794 and then 4913379.
        int result = hashCode;
        if (result == 0) {
            result = (oid != null ? oid.hashCode() : 0);
            result = result * 37 + (total_fee != null ? total_fee.hashCode() : 0);
            result = result * 37 + (fee_info != null ? fee_info.hashCode() : 1);
            result = result * 37 + (driving_track != null ? driving_track.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderRealtimeFeeReq> {

        public String oid;
        public String total_fee;
        public List<FeeInfoItem> fee_info;
        public List<LocationInfo> driving_track;

        public Builder() {
        }

        public Builder(OrderRealtimeFeeReq message) {
            super(message);
            // A null message leaves every field null, as the no-arg constructor does. The lists go
            // through copyOf, while the strings are assigned directly.
            if (message == null) return;
            this.oid = message.oid;
            this.total_fee = message.total_fee;
            this.fee_info = copyOf(message.fee_info);
            this.driving_track = copyOf(message.driving_track);
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder total_fee(String total_fee) {
            this.total_fee = total_fee;
            return this;
        }

        public Builder fee_info(List<FeeInfoItem> fee_info) {
            this.fee_info = checkForNulls(fee_info);
            return this;
        }

        public Builder driving_track(List<LocationInfo> driving_track) {
            this.driving_track = checkForNulls(driving_track);
            return this;
        }

        @Override
        public OrderRealtimeFeeReq build() {
            // Required fields are checked before the private constructor runs, and oid is the only
            // field this concerns.
            checkRequiredFields();
            return new OrderRealtimeFeeReq(this);
        }
    }
}
