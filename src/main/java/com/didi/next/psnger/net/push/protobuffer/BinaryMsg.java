/*
 * Wraps one uplink request as a Wire message: an integer type naming the inner request, plus that
 * request's already-serialized bytes. Build it through Builder, which rejects a missing field, or
 * through the public constructor, which checks nothing.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * Envelope of an uplink request: inner type and serialized payload.
 */
public final class BinaryMsg extends Message {

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_TYPE = 0;
    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

    /**
     * Both fields are required, so build() fails unless type and payload are set; the constructor
     * never applies the DEFAULT_ constants.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString payload;

    public BinaryMsg(Integer type, ByteString payload) {
        this.type = type;
        this.payload = payload;
    }

    private BinaryMsg(Builder builder) {
        this(builder.type, builder.payload);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BinaryMsg)) return false;
        BinaryMsg o = (BinaryMsg) other;
        return equals(type, o.type)
                && equals(payload, o.payload);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class field, where 0 means not yet computed, so a hash
        // that works out to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = (type != null ? type.hashCode() : 0);
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BinaryMsg> {

        public Integer type;
        public ByteString payload;

        public Builder() {
        }

        /**
         * Copies an existing message's fields for editing; a null message gives an empty builder.
         */
        public Builder(BinaryMsg message) {
            super(message);
            if (message == null) return;
            this.type = message.type;
            this.payload = message.payload;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        @Override
        public BinaryMsg build() {
            // checkRequiredFields throws IllegalStateException when type or payload is still null.
            checkRequiredFields();
            return new BinaryMsg(this);
        }
    }
}
