/*
 * Proto enum of two roles, Driver with wire number 0 and Passenger with 1; getValue returns the
 * number.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.ProtoEnum;

/**
 * Who is on the connection.
 */
public enum Role implements ProtoEnum {
    Driver(0),
    Passenger(1);

    private final int value;

    Role(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
