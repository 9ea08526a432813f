/*
 * Serializable holder of a from Address, a to Address and an integer business id, read and written
 * through plain accessors.
 */
package com.melnodex.passenger.bussiness.drawer.entity;

import com.didi.sdk.component.search.address.model.Address;

import java.io.Serializable;

public class UploadAddressInfo implements Serializable {

    public Address getFrom() {
        return mFrom;
    }

    public void setFrom(Address mFrom) {
        this.mFrom = mFrom;
    }

    public Address getTo() {
        return mTo;
    }

    public void setTo(Address mTo) {
        this.mTo = mTo;
    }

    public int getBusinessId() {
        return mBusinessId;
    }

    public void setBusinessId(int mBusinessId) {
        this.mBusinessId = mBusinessId;
    }

    /**
     * Serializing this object also serializes both addresses, so Address must be serializable.
     */
    private Address mFrom;

    private Address mTo;

    private int mBusinessId;
}
