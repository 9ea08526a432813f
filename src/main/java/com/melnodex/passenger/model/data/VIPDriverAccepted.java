package com.melnodex.passenger.model.data;

import java.io.Serializable;

/**
 * A driver who accepted the passenger's order (event 10004), shown in the choose-driver list.
 */
public class VIPDriverAccepted implements Serializable {
    private static final long serialVersionUID = 1L;
    public String orderId;
    public String driverId;
    public String name;
    public String phone;
    public String carPlateId;
    public String carModel;
    public String carColor;
    public String photo;
    public double distance;
    public String timeusage;
    public String price;
    public int star;
    public int orderCount;
}
