/*
 * Protobuf enum of outer frame types whose wire numbers run from 1 to 7.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.ProtoEnum;

/**
 * Outer frame types of the push long connection (the frame's msgType).
 */
public enum MsgType implements ProtoEnum {
    kMsgTypeConnSvrHeartbeatReq(1),
    kMsgTypeConnSvrHeartbeatRsp(2),
    kMsgTypeAppPushMessageReq(3),
    kMsgTypeAppPushMessageRsp(4),
    kMsgTypeDispatchSvrNoRspReq(5),
    kMsgTypeCollectSvrNoRspReq(6),
    kMsgTypeCdntSvrDownReq(7);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
