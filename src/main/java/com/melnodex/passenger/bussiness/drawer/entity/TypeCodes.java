package com.melnodex.passenger.bussiness.drawer.entity;

/**
 * 类型
 */
public class TypeCodes {

    /**
     * 类型1
     */
    public static final String TYPE_ONE = "1";
    /**
     * 类型2
     */
    public static final String TYPE_TWO = "2";
}
