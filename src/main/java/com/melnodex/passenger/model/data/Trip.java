/*
 * Serializable record of one trip from the trip list, read through its public fields.
 */
package com.melnodex.passenger.model.data;

import com.melnodex.passenger.model.data.CustomerIndex.ReqInfo;

import java.io.Serializable;

/**
 * One trip of the passenger's trip list (request 211).
 */
public class Trip implements Serializable {
    private static final long serialVersionUID = 1L;
    public String orderId;
    public int orderStatus;
    /** 0 taxi driver, 1 car-service driver. */
    public int driverType;
    public String driverId;
    public String driverName;
    public String driverPhone;
    public String country_code;
    public String carPlateId;
    public String startAddr;
    public String endAddr;
    public String orderTime;
    public int cusRequirement;
    public String orderNote;
    /**
     * Transient, so Java serialization skips it and a deserialized Trip has cusReqConf null.
     */
    public transient ReqInfo cusReqConf;
}
