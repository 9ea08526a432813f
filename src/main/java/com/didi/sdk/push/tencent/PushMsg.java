/*
 * Holds one push as an immutable Wire protobuf message: an int32 type that must be set, plus
 * optional int32 product, int64 activity_id and a byte payload. A Builder gathers the fields
 * through chained setters. build() checks the required field, then the private constructor copies
 * the fields and keeps the builder's unknown fields via setBuilder. equals and hashCode cover all
 * four fields, and the hash is cached in the inherited hashCode field.
 */
package com.didi.sdk.push.tencent;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * An app push: inner type, product, activity id and payload.
 */
public final class PushMsg extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Fallbacks for unset fields; the fields are not filled from these, so an unset field reads as
     * null.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final Integer DEFAULT_PRODUCT = 0;
    public static final Long DEFAULT_ACTIVITY_ID = 0L;
    public static final ByteString DEFAULT_PAYLOAD = ByteString.EMPTY;

    /**
     * REQUIRED makes build() fail while type is still null; product, activity_id and payload may
     * stay null.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer product;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long activity_id;

    @ProtoField(tag = 4, type = Message.Datatype.BYTES)
    public final ByteString payload;

    public PushMsg(Integer type, Integer product, Long activity_id, ByteString payload) {
        this.type = type;
        this.product = product;
        this.activity_id = activity_id;
        this.payload = payload;
    }

    private PushMsg(Builder builder) {
        this(builder.type, builder.product, builder.activity_id, builder.payload);
        // Runs after the field copy so the message also carries the builder's unknown fields.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PushMsg)) return false;
        PushMsg o = (PushMsg) other;
        return equals(type, o.type)
                && equals(product, o.product)
                && equals(activity_id, o.activity_id)
                && equals(payload, o.payload);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero means not yet computed, so a message whose fields all hash to 0 is recomputed on
        // each call. Example: type 1 with the rest null goes 1, 37, 1369, 50653.
        if (result == 0) {
            result = (type != null ? type.hashCode() : 0);
            result = result * 37 + (product != null ? product.hashCode() : 0);
            result = result * 37 + (activity_id != null ? activity_id.hashCode() : 0);
            result = result * 37 + (payload != null ? payload.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PushMsg> {

        public Integer type;
        public Integer product;
        public Long activity_id;
        public ByteString payload;

        public Builder() {
        }

        public Builder(PushMsg message) {
            super(message);
            // A null message leaves an empty builder with every field null.
            if (message == null) return;
            this.type = message.type;
            this.product = message.product;
            this.activity_id = message.activity_id;
            this.payload = message.payload;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder product(Integer product) {
            this.product = product;
            return this;
        }

        public Builder activity_id(Long activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        @Override
        public PushMsg build() {
            checkRequiredFields();
            return new PushMsg(this);
        }
    }
}
