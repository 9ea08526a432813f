/*
 * Numbers four kinds of uplink dispatch requests, 1 to 4. getValue returns that number, which Wire
 * uses as the enum's encoded value.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.ProtoEnum;

/**
 * Types of uplink requests wrapped in a BinaryMsg sent as kMsgTypeDispatchSvrNoRspReq.
 */
public enum DispatchMessageType implements ProtoEnum {
    kDispatchMessageTypePassengerOrderGetReq(1),
    kDispatchMessageTypePassengerDiverLocGetByLocReq(2),
    kDispatchMessageTypePassengerDiverLocGetByIdReq(3),
    kDispatchMessageTypePassengerPayStatusReq(4);

    private final int value;

    DispatchMessageType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
