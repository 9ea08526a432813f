/*
 * Wire protobuf message that answers a passenger's driver-location query: a repeated list of
 * DiverLocation entries plus ETA values, an OrderStat enum and a redirect string. The public
 * constructor stores the list through immutableCopyOf, and the Builder takes a list from a message
 * through copyOf and from a caller through checkForNulls. equals and hashCode cover all six
 * fields.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.Collections;
import java.util.List;

/**
 * Drivers the passenger asked about: near a place (answer to PassengerDiverLocGetReq) or by id
 * (answer to PassengerDiverLocGetByIdReq, sent under the by-ids push type).
 */
public final class GulfstreamPassengerDriverLocReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * An empty list stands for "no drivers"; as with the other defaults, it is not assigned by the
     * constructor.
     */
    public static final List<DiverLocation> DEFAULT_DIVER_LOCS = Collections.emptyList();
    public static final Integer DEFAULT_ETA = 0;
    public static final String DEFAULT_ETA_STR = "";
    public static final Integer DEFAULT_ETA_DISTANCE = 0;
    /**
     * OrderStat.HomePage is only the declared default; a message without order_stat keeps null in
     * the field.
     */
    public static final OrderStat DEFAULT_ORDER_STAT = OrderStat.HomePage;
    public static final String DEFAULT_REDIRECT = "";

    /**
     * REPEATED marks this as a protobuf list field whose element type is given by messageType.
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = DiverLocation.class)
    public final List<DiverLocation> diver_locs;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String eta_str;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer eta_distance;

    /**
     * ENUM fields are written by the enum's protobuf value, so adding OrderStat constants keeps
     * old values readable only if the existing numbers stay unchanged.
     */
    @ProtoField(tag = 5, type = Message.Datatype.ENUM)
    public final OrderStat order_stat;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String redirect;

    public GulfstreamPassengerDriverLocReq(List<DiverLocation> diver_locs, Integer eta, String eta_str, Integer eta_distance, OrderStat order_stat, String redirect) {
        // diver_locs alone goes through immutableCopyOf, unlike the scalar fields, which are
        // assigned as given.
        this.diver_locs = immutableCopyOf(diver_locs);
        this.eta = eta;
        this.eta_str = eta_str;
        this.eta_distance = eta_distance;
        this.order_stat = order_stat;
        this.redirect = redirect;
    }

    private GulfstreamPassengerDriverLocReq(Builder builder) {
        this(builder.diver_locs, builder.eta, builder.eta_str, builder.eta_distance, builder.order_stat, builder.redirect);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GulfstreamPassengerDriverLocReq)) return false;
        GulfstreamPassengerDriverLocReq o = (GulfstreamPassengerDriverLocReq) other;
        return equals(diver_locs, o.diver_locs)
                && equals(eta, o.eta)
                && equals(eta_str, o.eta_str)
                && equals(eta_distance, o.eta_distance)
                && equals(order_stat, o.order_stat)
                && equals(redirect, o.redirect);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list contributes 1 rather than 0, so the start value differs from an empty
            // but non-null list, whose hashCode is 1 as well.
            result = (diver_locs != null ? diver_locs.hashCode() : 1);
            result = result * 37 + (eta != null ? eta.hashCode() : 0);
            result = result * 37 + (eta_str != null ? eta_str.hashCode() : 0);
            result = result * 37 + (eta_distance != null ? eta_distance.hashCode() : 0);
            // Enum hashCode is identity-based, so this hash can differ between processes and must
            // not be stored or sent.
            result = result * 37 + (order_stat != null ? order_stat.hashCode() : 0);
            result = result * 37 + (redirect != null ? redirect.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<GulfstreamPassengerDriverLocReq> {

        public List<DiverLocation> diver_locs;
        public Integer eta;
        public String eta_str;
        public Integer eta_distance;
        public OrderStat order_stat;
        public String redirect;

        public Builder() {
        }

        public Builder(GulfstreamPassengerDriverLocReq message) {
            super(message);
            if (message == null) return;
            // The list is taken through copyOf, while the scalar fields below are copied by
            // reference.
            this.diver_locs = copyOf(message.diver_locs);
            this.eta = message.eta;
            this.eta_str = message.eta_str;
            this.eta_distance = message.eta_distance;
            this.order_stat = message.order_stat;
            this.redirect = message.redirect;
        }

        public Builder diver_locs(List<DiverLocation> diver_locs) {
            // The list passes through checkForNulls before it is stored, so its elements are
            // screened when the setter is called, not later in build().
            this.diver_locs = checkForNulls(diver_locs);
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder eta_str(String eta_str) {
            this.eta_str = eta_str;
            return this;
        }

        public Builder eta_distance(Integer eta_distance) {
            this.eta_distance = eta_distance;
            return this;
        }

        public Builder order_stat(OrderStat order_stat) {
            this.order_stat = order_stat;
            return this;
        }

        public Builder redirect(String redirect) {
            this.redirect = redirect;
            return this;
        }

        @Override
        public GulfstreamPassengerDriverLocReq build() {
            // No field here is REQUIRED, so build() has no field check.
            return new GulfstreamPassengerDriverLocReq(this);
        }
    }
}
