/*
 * Gives each coordinate-system constant a fixed integer code returned by getValue, for example
 * GCJ_02 as 2.
 */
package com.didi.sdk.push.tencent;

import com.squareup.wire.ProtoEnum;

/** 坐标系类型 */
public enum CoordinateType implements ProtoEnum {

    BD_09(1), // 百度坐标系
    GCJ_02(2), // 火星坐标系
    WGS_84(4); // GPS原始坐标


    private final int value;

    CoordinateType(int value) {
        this.value = value;
    }


    @Override
    public int getValue() {
        return value;
    }
}
