/*
 * Proto enum with a single constant, PassengerStateNormal, whose getValue returns 0, the wire
 * number used when the enum is encoded.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.ProtoEnum;

/**
 * State of the passenger reporting its position.
 */
public enum PassengerState implements ProtoEnum {
    PassengerStateNormal(0);

    private final int value;

    PassengerState(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
