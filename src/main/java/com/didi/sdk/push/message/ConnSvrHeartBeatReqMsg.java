/*
 * Wire protobuf message for a connection-server heartbeat request, with a required int32 `type`
 * (tag 1) and an optional string `msg` (tag 2). Instances come from the public constructor or from
 * `Builder`, which checks required fields before the private constructor copies its values.
 * `equals` compares both fields, and `hashCode` is computed lazily and cached in the field
 * inherited from `Message`.
 */
package com.didi.sdk.push.message;

import com.didi.next.psnger.net.push.protobuffer.MsgType;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ConnSvrHeartBeatReqMsg extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The default type is read from the `MsgType` enum when the class loads, rather than written
     * as a literal.
     */
    public static final Integer DEFAULT_TYPE = MsgType.kMsgTypeConnSvrHeartbeatReq.getValue();
    public static final String DEFAULT_MSG = "";

    /**
     * type of the message
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    /**
     * This constructor does no required-field check, so it can create a message whose `type` is
     * null.
     */
    public ConnSvrHeartBeatReqMsg(Integer type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    private ConnSvrHeartBeatReqMsg(Builder builder) {
        this(builder.type, builder.msg);
        // Attaches the builder to the new message, so Wire carries over any data the builder holds
        // beyond the two declared fields.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ConnSvrHeartBeatReqMsg)) return false;
        ConnSvrHeartBeatReqMsg o = (ConnSvrHeartBeatReqMsg) other;
        return equals(type, o.type)
                && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A cached value of 0 means "not yet computed". For example, type 5 with msg null gives
        // 5*37+0 = 185, which is stored and reused.
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ConnSvrHeartBeatReqMsg> {

        public Integer type;
        public String msg;

        public Builder() {
        }

        public Builder(ConnSvrHeartBeatReqMsg message) {
            super(message);
            // A null source yields an empty builder with both fields unset.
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
        public ConnSvrHeartBeatReqMsg build() {
            // Fails when `type` is still null, since tag 1 is REQUIRED.
            checkRequiredFields();
            return new ConnSvrHeartBeatReqMsg(this);
        }
    }
}
