package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.ProtoEnum;

/**
 * Stage of the passenger's order, sent with nearby-driver requests.
 */
public enum OrderStat implements ProtoEnum {
    HomePage(0),
    WaitPick(1),
    OnTrip(2);

    private final int value;

    OrderStat(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
