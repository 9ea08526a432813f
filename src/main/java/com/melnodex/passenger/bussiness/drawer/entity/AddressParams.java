/*
 * Mutable holder for one address selection: the Address, its type, an index, a tag and a
 * timestamp, each set and read through plain accessors.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

import com.didi.sdk.component.search.address.model.Address;

/**
 * 文件描述 ：地址实体
 */
public class AddressParams {

    /**
     * These share the values of AddressLaunchConstants.TYPE_FROM (1) and TYPE_TO (2).
     */
    public static final int TYPE_FROM = 0x1;

    public static final int TYPE_TO = 0x2;

    private Address address;
    private int type;
    private int index;
    private String tag;
    /**
     * Nothing here sets the timestamp automatically, so it stays 0 until setTimestamp is called.
     */
    private long timestamp;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
