package com.didi.next.psnger.component.carsliding.model;

import com.didi.next.psnger.map.NextLatLng;
import com.didi.next.psnger.net.push.protobuffer.OrderStat;

import java.util.List;

/**
 * What a sliding route asks the server for: cars around startLatLng for the given product,
 * car levels and order stage, or the given drivers' positions.
 */
public class CarMoveBean {
    /** Whether the received cars are drawn on the map. */
    public boolean isNeedCar = true;
    public int bizType;
    public NextLatLng startLatLng;
    public String sdkmaptype;
    /** Bit mask of the car levels asked for. */
    public int carLevelType;
    /** City id sent with a push query. */
    public String extraPassengerDriver;
    public OrderStat orderStage;
    public List<Long> driversId;
    public List<NextLatLng> etaList;
    public String imei;
    public String token;
    public String passengerPhone;
    public String version;

    @Override
    public String toString() {
        return "CarMoveBean{isNeedCar=" + isNeedCar + ", bizType=" + bizType + ", startLatLng="
                + (startLatLng == null ? null : startLatLng.latitude + "," + startLatLng.longitude)
                + ", sdkmaptype=" + sdkmaptype + ", carLevelType=" + carLevelType
                + ", orderStage=" + orderStage + ", driversId=" + driversId + "}";
    }
}
