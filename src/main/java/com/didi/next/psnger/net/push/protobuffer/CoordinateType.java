/*
 * Lists three coordinate systems; getValue gives the integer, 1 to 3, that Wire writes for each.
 */
package com.didi.next.psnger.net.push.protobuffer;

import com.squareup.wire.ProtoEnum;

/**
 * Coordinate system of a point.
 */
public enum CoordinateType implements ProtoEnum {
    WGS_84(1),
    GCJ_02(2),
    BD_09(3);

    private final int value;

    CoordinateType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
