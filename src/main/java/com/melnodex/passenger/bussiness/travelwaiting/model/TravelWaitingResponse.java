/*
 * Defines an immutable Wire protobuf message of sixteen fields that can wrap a TravelWaitingInfo
 * together with DriverPos and ConsultInfo messages alongside integer and string fields;
 * responseCode, message and estimate are required. It is made either positionally through the
 * public constructor, with no checks, or through Builder, whose create() checks the three required
 * fields before the private constructor copies them. equals and hashCode cover every field and
 * delegate to the nested messages' own equals and hashCode, so two responses match only when their
 * nested messages match too.
 */
package com.melnodex.passenger.bussiness.travelwaiting.model;

import com.didi.next.psnger.net.push.protobuffer.ConsultInfo;
import com.didi.next.psnger.net.push.protobuffer.DriverPos;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Fields are public and final; a changed response is made by copying it into new Builder(message),
 * setting fields and calling create().
 */
public final class TravelWaitingResponse extends Message {

    /**
     * Fixes the serialization version at 0 rather than letting Java compute one from the class
     * shape, so adding members does not by itself change it.
     */
    private static final long serialVersionUID = 0L;

    /**
     * These defaults are not applied anywhere in this class; an unset field stays null, and null
     * is not equal to its default in equals.
     */
    public static final String DEFAULT_MESSAGE = "";
    public static final String DEFAULT_NOTE = "";
    public static final String DEFAULT_LABEL = "";
    public static final String DEFAULT_TAG = "";

    public static final Integer DEFAULT_RESPONSE_CODE = 0;
    public static final Integer DEFAULT_WAIT_TIME = 0;
    public static final Integer DEFAULT_ESTIMATE = 0;
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final Integer DEFAULT_PRIORITY = 0;
    public static final Integer DEFAULT_STAGE = 0;
    public static final Integer DEFAULT_DELAY = 0;
    public static final Integer DEFAULT_RETRY = 0;
    public static final Integer DEFAULT_RANK = 0;

    /**
     * responseCode, message and estimate (tag 6) carry the REQUIRED label and are the only fields
     * create() insists on; tag numbers name fields in encoded data, so they must not be reused or
     * renumbered.
     */
    @ProtoField(tag = 1, type = Datatype.INT32, label = Label.REQUIRED)
    public final Integer responseCode;

    @ProtoField(tag = 2, type = Datatype.STRING, label = Label.REQUIRED)
    public final String message;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer waitTime;

    /**
     * Compared and hashed through TravelWaitingInfo, variant included.
     */
    @ProtoField(tag = 4)
    public final TravelWaitingInfo travelInfo;

    /**
     * 司机位置
     */
    @ProtoField(tag = 5)
    public final DriverPos driverPos;

    /**
     * Required although it sits among optional tags; a builder that sets everything except
     * estimate still fails in create().
     */
    @ProtoField(tag = 6, type = Datatype.INT32, label = Label.REQUIRED)
    public final Integer estimate;

    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer priority;

    /**
     * 咨询信息
     */
    @ProtoField(tag = 9)
    public final ConsultInfo consult;

    @ProtoField(tag = 10, type = Datatype.INT32)
    public final Integer stage;

    @ProtoField(tag = 11, type = Datatype.INT32)
    public final Integer delay;

    @ProtoField(tag = 12, type = Datatype.INT32)
    public final Integer retry;

    @ProtoField(tag = 13, type = Datatype.STRING)
    public final String note;

    @ProtoField(tag = 14, type = Datatype.STRING)
    public final String label;

    @ProtoField(tag = 15, type = Datatype.INT32)
    public final Integer rank;

    @ProtoField(tag = 16, type = Datatype.STRING)
    public final String tag;

    /**
     * Stores arguments positionally without checking required fields or nested messages; the
     * sixteen parameters mix many Integer and String types, so swapped arguments compile silently.
     */
    public TravelWaitingResponse(Integer responseCode, String message, Integer waitTime,
                                 TravelWaitingInfo travelInfo, DriverPos driverPos, Integer estimate,
                                 Integer distance, Integer priority, ConsultInfo consult, Integer stage,
                                 Integer delay, Integer retry, String note, String label,
                                 Integer rank, String tag) {
        this.responseCode = responseCode;
        this.message = message;
        this.waitTime = waitTime;
        this.travelInfo = travelInfo;
        this.driverPos = driverPos;
        this.estimate = estimate;
        this.distance = distance;
        this.priority = priority;
        this.consult = consult;
        this.stage = stage;
        this.delay = delay;
        this.retry = retry;
        this.note = note;
        this.label = label;
        this.rank = rank;
        this.tag = tag;
    }

    /**
     * Used by create() only: copies the builder's fields through the public constructor, then
     * passes the builder to setBuilder in the Message base, which the public constructor skips.
     */
    private TravelWaitingResponse(TravelWaitingResponse.Builder builder) {
        this(builder.responseCode, builder.message, builder.waitTime, builder.travelInfo, builder.driverPos,
                builder.estimate, builder.distance, builder.priority, builder.consult,
                builder.stage, builder.delay, builder.retry, builder.note, builder.label, builder.rank, builder.tag);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Rejects null and other types; the final class rules out subclasses breaking symmetry.
        if (!(object instanceof TravelWaitingResponse)) {
            return false;
        }
        TravelWaitingResponse o = (TravelWaitingResponse) object;
        // All sixteen fields take part here, so nothing is left out at this level.
        return equals(responseCode, o.responseCode)
                && equals(message, o.message)
                && equals(waitTime, o.waitTime)
                && equals(travelInfo, o.travelInfo)
                && equals(driverPos, o.driverPos)
                && equals(estimate, o.estimate)
                && equals(distance, o.distance)
                && equals(priority, o.priority)
                && equals(consult, o.consult)
                && equals(stage, o.stage)
                && equals(delay, o.delay)
                && equals(retry, o.retry)
                && equals(note, o.note)
                && equals(label, o.label)
                && equals(rank, o.rank)
                && equals(tag, o.tag);
    }

    @Override
    public int hashCode() {
        // Zero marks an uncomputed cache in Message. Integer fields hash to their own value, so
        // responseCode 1, message null and waitTime 5 give 1, then 1*37+0 = 37, then 37*37+5 =
        // 1374 before the remaining fields are folded in with wrapping overflow.
        int result = hashCode;
        if (result == 0) {
            result = responseCode != null ? responseCode.hashCode() : 0;
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + (waitTime != null ? waitTime.hashCode() : 0);
            // The nested message's hashCode is used, which for TravelWaitingInfo is itself cached,
            // so a null travelInfo and one whose own hash is 0 contribute the same 0 here.
            result = result * 37 + (travelInfo != null ? travelInfo.hashCode() : 0);
            result = result * 37 + (driverPos != null ? driverPos.hashCode() : 0);
            result = result * 37 + (estimate != null ? estimate.hashCode() : 0);
            result = result * 37 + (distance != null ? distance.hashCode() : 0);
            result = result * 37 + (priority != null ? priority.hashCode() : 0);
            result = result * 37 + (consult != null ? consult.hashCode() : 0);
            result = result * 37 + (stage != null ? stage.hashCode() : 0);
            result = result * 37 + (delay != null ? delay.hashCode() : 0);
            result = result * 37 + (retry != null ? retry.hashCode() : 0);
            result = result * 37 + (note != null ? note.hashCode() : 0);
            result = result * 37 + (label != null ? label.hashCode() : 0);
            result = result * 37 + (rank != null ? rank.hashCode() : 0);
            result = result * 37 + (tag != null ? tag.hashCode() : 0);
            // Stored only after all sixteen fields are folded, and the field order must match
            // equals; a response whose total comes out as 0 is simply recomputed on later calls.
            hashCode = result;
        }
        return result;
    }


    /**
     * Mutable holder for building or editing a response; its public fields can be assigned
     * directly as well as through the setters, and no check runs until create().
     */
    public static final class Builder extends Message.Builder {

        public Integer responseCode;

        public String message;

        public Integer waitTime;

        public TravelWaitingInfo travelInfo;

        public DriverPos driverPos;

        public Integer estimate;

        public Integer distance;

        public Integer priority;

        public ConsultInfo consult;

        public Integer stage;

        public Integer delay;

        public Integer retry;

        public String note;

        public String label;

        public Integer rank;

        public String tag;

        /**
         * Required by the base builder with a Message return type; create() returns the concrete
         * type without a cast.
         */
        @Override
        public Message build() {
            return create();
        }

        public Builder() {
        }

        /**
         * A null message gives an empty builder; otherwise all sixteen fields are copied by
         * reference, so travelInfo, driverPos and consult stay the same objects as in the source
         * message.
         */
        public Builder(TravelWaitingResponse message) {
            super(message);
            if (message != null) {
                this.responseCode = message.responseCode;
                this.message = message.message;
                this.waitTime = message.waitTime;
                this.travelInfo = message.travelInfo;
                this.driverPos = message.driverPos;
                this.estimate = message.estimate;
                this.distance = message.distance;
                this.priority = message.priority;
                this.consult = message.consult;
                this.stage = message.stage;
                this.delay = message.delay;
                this.retry = message.retry;
                this.note = message.note;
                this.label = message.label;
                this.rank = message.rank;
                this.tag = message.tag;
            }
        }

        /**
         * Setters store any value, null included, and return this for chaining; clearing
         * responseCode, message or estimate makes create() fail later.
         */
        public TravelWaitingResponse.Builder responseCode(Integer responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public TravelWaitingResponse.Builder message(String message) {

            this.message = message;
            return this;
        }

        public TravelWaitingResponse.Builder waitTime(Integer waitTime) {

            this.waitTime = waitTime;
            return this;
        }

        /**
         * The nested message is stored as given; its own required fields are enforced by
         * TravelWaitingInfo.Builder.create(), which the public TravelWaitingInfo constructor does
         * not call.
         */
        public TravelWaitingResponse.Builder travelInfo(TravelWaitingInfo travelInfo) {

            this.travelInfo = travelInfo;
            return this;
        }

        public TravelWaitingResponse.Builder driverPos(DriverPos driverPos) {

            this.driverPos = driverPos;
            return this;
        }

        public TravelWaitingResponse.Builder estimate(Integer estimate) {

            this.estimate = estimate;
            return this;
        }

        public TravelWaitingResponse.Builder distance(Integer distance) {

            this.distance = distance;
            return this;
        }

        public TravelWaitingResponse.Builder priority(Integer priority) {

            this.priority = priority;
            return this;
        }

        public TravelWaitingResponse.Builder consult(ConsultInfo consult) {

            this.consult = consult;
            return this;
        }

        public TravelWaitingResponse.Builder stage(Integer stage) {

            this.stage = stage;
            return this;
        }

        public TravelWaitingResponse.Builder delay(Integer delay) {

            this.delay = delay;
            return this;
        }

        public TravelWaitingResponse.Builder retry(Integer retry) {

            this.retry = retry;
            return this;
        }

        public TravelWaitingResponse.Builder note(String note) {

            this.note = note;
            return this;
        }

        public TravelWaitingResponse.Builder label(String label) {

            this.label = label;
            return this;
        }

        public TravelWaitingResponse.Builder rank(Integer rank) {

            this.rank = rank;
            return this;
        }

        public TravelWaitingResponse.Builder tag(String tag) {

            this.tag = tag;
            return this;
        }

        /**
         * checkRequiredFields runs before construction, so a builder missing responseCode, message
         * or estimate fails here; optional and nested fields may stay null.
         */
        public TravelWaitingResponse create() {
            checkRequiredFields();
            return new TravelWaitingResponse(this);
        }
    }

}
