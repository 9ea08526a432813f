/*
 * Proto enum of push message types with the consecutive wire numbers 513 to 519. getValue returns
 * the number used when the enum is encoded. That number, not the constant's name, is what goes on
 * the wire, so existing numbers must stay unchanged.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.ProtoEnum;

/**
 * Inner types of downlink app pushes (PushMsg.type), the topics the app registers.
 */
public enum PushMessageType implements ProtoEnum {
    kPushMessageTypePassengerOrderStatusReq(513),
    kPushMessageTypeCommonMsgReq(514),
    kPushMessageTypeOrderRealtimeFeeReq(515),
    kPushMessageTypeOrderTotalFeeReq(516),
    kPushMessageTypeOrderPaySuccReq(517),
    kPushMessageTypeGulfstreamPassengerDriverLocReq(518),
    kPushMessageTypeGulfstreamPassengerDriverLocByIdsReq(519);

    private final int value;

    PushMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
