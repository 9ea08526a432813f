/*
 * Pairs an integer type with a text message in a Wire message. Both fields are optional, so
 * build() performs no required-field check and an empty message is valid.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Common message: a type and a JSON text.
 */
public final class CommonMsgReq extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Values for readers to use when a field is null; the constructors leave null fields null.
     */
    public static final Integer DEFAULT_RECOMMOND_TYPE = 0;
    public static final String DEFAULT_RECOMMOND_MSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer recommond_type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String recommond_msg;

    /**
     * Stores both values as given, null included.
     */
    public CommonMsgReq(Integer recommond_type, String recommond_msg) {
        this.recommond_type = recommond_type;
        this.recommond_msg = recommond_msg;
    }

    private CommonMsgReq(Builder builder) {
        this(builder.recommond_type, builder.recommond_msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // Checks identity first, then compares both fields null-safely through the Wire base's
        // equals helper.
        if (other == this) return true;
        if (!(other instanceof CommonMsgReq)) return false;
        CommonMsgReq o = (CommonMsgReq) other;
        return equals(recommond_type, o.recommond_type)
                && equals(recommond_msg, o.recommond_msg);
    }

    @Override
    public int hashCode() {
        // Cached like the other messages and computed only while the field is 0: the type hash
        // times 37, plus the message hash.
        int result = hashCode;
        if (result == 0) {
            result = (recommond_type != null ? recommond_type.hashCode() : 0);
            result = result * 37 + (recommond_msg != null ? recommond_msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<CommonMsgReq> {

        public Integer recommond_type;
        public String recommond_msg;

        public Builder() {
        }

        /**
         * Copies a message's two fields for editing; a null message gives an empty builder.
         */
        public Builder(CommonMsgReq message) {
            super(message);
            if (message == null) return;
            this.recommond_type = message.recommond_type;
            this.recommond_msg = message.recommond_msg;
        }

        public Builder recommond_type(Integer recommond_type) {
            this.recommond_type = recommond_type;
            return this;
        }

        public Builder recommond_msg(String recommond_msg) {
            this.recommond_msg = recommond_msg;
            return this;
        }

        @Override
        public CommonMsgReq build() {
            // There is no checkRequiredFields call, since neither field is required.
            return new CommonMsgReq(this);
        }
    }
}
