package com.didi.sdk.push.tencent;

import com.squareup.wire.ProtoEnum;

/**
 * Frame types of the push long connection; the values match com.didi.next.psnger.net.push.protobuffer.MsgType.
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
