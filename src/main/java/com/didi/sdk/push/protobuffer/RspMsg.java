/*
 * Wire protobuf message with a required reply code (tag 1) and an optional text (tag 2). Instances
 * are immutable; the Builder collects fields and build() fails when the code is missing, and
 * equals and hashCode compare both fields by value.
 */
package com.didi.sdk.push.protobuffer;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Reply code of a connection-server request (heartbeat).
 */
public final class RspMsg extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Values a reader can fall back on when a field is absent; the fields themselves stay null
     * when unset.
     */
    public static final Integer DEFAULT_RSP_CODE = 0;
    public static final String DEFAULT_RSP_MSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer rsp_code;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String rsp_msg;

    public RspMsg(Integer rsp_code, String rsp_msg) {
        this.rsp_code = rsp_code;
        this.rsp_msg = rsp_msg;
    }

    private RspMsg(Builder builder) {
        this(builder.rsp_code, builder.rsp_msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RspMsg)) return false;
        RspMsg o = (RspMsg) other;
        return equals(rsp_code, o.rsp_code)
                && equals(rsp_msg, o.rsp_msg);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed; a message
        // whose hash really is 0 is recomputed on each call, with the same result.
        int result = hashCode;
        if (result == 0) {
            // For example code 1 with a null text gives 1 * 37 + 0 = 37.
            result = (rsp_code != null ? rsp_code.hashCode() : 0);
            result = result * 37 + (rsp_msg != null ? rsp_msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RspMsg> {

        public Integer rsp_code;
        public String rsp_msg;

        public Builder() {
        }

        /**
         * Copies an existing message's fields so it can be changed and rebuilt; null gives an
         * empty builder.
         */
        public Builder(RspMsg message) {
            super(message);
            if (message == null) return;
            this.rsp_code = message.rsp_code;
            this.rsp_msg = message.rsp_msg;
        }

        public Builder rsp_code(Integer rsp_code) {
            this.rsp_code = rsp_code;
            return this;
        }

        public Builder rsp_msg(String rsp_msg) {
            this.rsp_msg = rsp_msg;
            return this;
        }

        @Override
        public RspMsg build() {
            // rsp_code is REQUIRED, so a null code fails here, while rsp_msg may stay null.
            checkRequiredFields();
            return new RspMsg(this);
        }
    }
}
