package com.melnodex.passenger.model.order;

import com.melnodex.passenger.data.CityInfo;
import com.melnodex.passenger.data.MyLocation;
import com.melnodex.passenger.data.parsers.PriceEstParser.PriceEst;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The DHF order as the order screens pass it around in their "key_data" Bundles: the form being
 * filled (city, places, time, car type, remark), the price estimates with the chosen coupons, and
 * once sent, its estimate, tip and distance.
 */
public class OrderDetailModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Which form or step the order is in (3/4 airport pickup/drop-off, 33/34 airport kinds). */
    public int mode;
    /** 0 new, 1 filled in. */
    public int status;
    public int orderStatus;
    /** 16 taxi, 32 and up the VIP services. */
    public int serviceType;
    /** 1 now, else booked. */
    public int timeType;
    public int carType;
    public int rentHours;

    public CityInfo city;
    public CityInfo cityInfo;

    public MyLocation startLocation;
    public MyLocation endLocation;
    public MyLocation destLocation;
    public MyLocation pickupLocation;
    public MyLocation dropoffLocation;

    public String startTime;
    public String timeText;
    public String displayTime;
    public String timeLabel;
    public String flightTime;
    public String remark;

    public ArrayList<PriceEst> priceEsts;
    public ArrayList<PriceEst> coupons;
    public int couponScope = -1;

    public int estimatedPrice;
    public int tipAmount;
    /** Metres. */
    public int distance;
}
