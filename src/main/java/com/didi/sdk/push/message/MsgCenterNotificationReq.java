/*
 * Wire protobuf message for a message-center notification request: a required int32 `type` (tag 1)
 * plus an optional string `msg` (tag 2). Values enter through the public constructor or through
 * `Builder`, whose `build` checks required fields and then copies its values in. Equality compares
 * both fields, and the hash is cached in the inherited `hashCode` field.
 */
package com.didi.sdk.push.message;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MsgCenterNotificationReq extends Message {

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_MSG = "";

    /**
     * type of the message
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    /**
     * No required-field check happens here, unlike `build()`, so `type` may be null.
     */
    public MsgCenterNotificationReq(Integer type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    private MsgCenterNotificationReq(Builder builder) {
        this(builder.type, builder.msg);
        // Attaches the builder to the new message, so Wire keeps whatever the builder held beyond
        // the declared fields.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MsgCenterNotificationReq)) return false;
        MsgCenterNotificationReq o = (MsgCenterNotificationReq) other;
        return equals(type, o.type)
                && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks "not cached", so a message whose hash really is 0 recomputes it on every
        // call. For example, type 0 with msg "" gives 0*37+0 = 0.
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MsgCenterNotificationReq> {

        public Integer type;
        public String msg;

        public Builder() {
        }

        public Builder(MsgCenterNotificationReq message) {
            super(message);
            // Copying from null leaves the builder empty.
            if (message == null) return;
            this.type = message.type;
            this.msg = message.msg;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public MsgCenterNotificationReq build() {
            // Throws if `type` was never set, because tag 1 is REQUIRED; `msg` may stay null.
            checkRequiredFields();
            return new MsgCenterNotificationReq(this);
        }
    }
}
