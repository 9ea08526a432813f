/*
 * Holds the order a home card starts. setCardAction seeds the places and time, and
 * setPriceEstimate turns the estimate's products into car types and picks the first. The setters
 * let the form change places, time, car type and coupon. toParams reads all of this into the
 * fields that OrderAction.execute sends under its request code. The place and time getters fill in
 * defaults the first time they find nothing, so toParams always has values, and resetOrder clears
 * the state before the next card.
 */
package com.melnodex.passenger.model.order;

import android.text.TextUtils;

import com.melnodex.passenger.data.parsers.PriceEstParser;
import com.melnodex.passenger.model.data.CityList.CityInfo;
import com.melnodex.passenger.model.data.CouponList;
import com.melnodex.passenger.model.data.CustomerIndex.CardAction;
import com.melnodex.passenger.model.data.MyLocation;
import com.melnodex.passenger.model.order.action.OrderAction;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The order being prepared from a home card: the card's action (type, places, time), the action
 * the form's button runs, the price estimate and the chosen car type and coupon.
 */
public class OrderModel {

    /** The kind of order: 16 taxi, 32 to 35 the card types of the car service. */
    public static class OrderType implements Serializable {
        /**
         * The same number serves as type and code; it is 0 when no card is set.
         */
        private final int type;

        public OrderType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Returns the same value as getType.
         */
        public int getCode() {
            return type;
        }
    }

    public static class CarAttr implements Serializable {
        /** Above 1 a surcharge, below 1 a discount, 0 none. */
        public double priceRate;
    }

    public static class CarType implements Serializable {
        public String id;
        public String name;
        public int price;
        /** Bit 0: the system assigns the driver. */
        public int props;
        /**
         * Created with each car type so attr is never null; setPriceEstimate leaves priceRate at
         * 0.
         */
        public CarAttr attr = new CarAttr();
    }

    private CardAction cardAction;
    private OrderAction action;
    private boolean needRefresh;
    private String orderId;
    private MyLocation startAddress;
    private MyLocation endAddress;
    private String departureTime;
    private PriceEstParser priceEstimate;
    private CarType carType;
    /**
     * Rebuilt as a new list on each estimate and on reset, never cleared in place.
     */
    private ArrayList<CarType> selectedCarTypes = new ArrayList<CarType>();
    /**
     * Kept for the model's life; only its coupons list is replaced, by the constructor and by
     * resetOrder.
     */
    private CouponList couponList = new CouponList();
    /**
     * 0 means no coupon, and toParams then sends no coupon_id.
     */
    private int couponId;

    public OrderModel() {
        couponList.coupons = new ArrayList<CouponList.Coupon>();
    }

    /** Forgets everything of the order in progress. */
    public synchronized void resetOrder() {
        cardAction = null;
        action = null;
        needRefresh = false;
        orderId = null;
        startAddress = null;
        endAddress = null;
        departureTime = null;
        priceEstimate = null;
        carType = null;
        // A new list rather than clear(), so a list a caller got earlier from getSelectedCarTypes
        // keeps its entries.
        selectedCarTypes = new ArrayList<CarType>();
        couponList.coupons = new ArrayList<CouponList.Coupon>();
        couponId = 0;
    }

    public synchronized void setCardAction(CardAction cardAction) {
        this.cardAction = cardAction;
        // A null card clears only the card; places and time set earlier stay.
        if (cardAction != null) {
            // The card's places replace any chosen before, even when they are null, which the
            // address getters then turn into empty places.
            startAddress = cardAction.start_loc;
            endAddress = cardAction.dest_loc;
            // order_time is read as milliseconds since the epoch; 0 or less leaves departureTime
            // as it was, so getDepartureTime may fall back to now.
            if (cardAction.order_time > 0) {
                departureTime = format(new Date(cardAction.order_time));
            }
        }
    }

    public synchronized CardAction getCardAction() {
        return cardAction;
    }

    public synchronized OrderType getCardInfo() {
        // A new OrderType on each call; without a card its type is 0, which toParams then sends as
        // order_type.
        return new OrderType(cardAction == null ? 0 : cardAction.order_type);
    }

    /**
     * Not synchronized itself; the lock is taken inside getCardInfo.
     */
    public OrderType getServiceType() {
        return getCardInfo();
    }

    public synchronized void setAction(OrderAction action) {
        this.action = action;
    }

    public synchronized OrderAction getAction() {
        return action;
    }

    public synchronized void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public synchronized void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public synchronized String getOrderId() {
        return orderId;
    }

    public synchronized CityInfo getStartCity() {
        return city(cardAction == null ? 0 : cardAction.cityId, startAddress);
    }

    public synchronized CityInfo getEndCity() {
        return city(cardAction == null ? 0 : cardAction.destCityId, endAddress);
    }

    /**
     * The card's city id wins and a 0 id falls back to the place's: card 0 with place 5 gives 5,
     * card 7 gives 7 whatever the place says. The name always comes from the place, "" without a
     * place or name.
     */
    private static CityInfo city(int id, MyLocation place) {
        CityInfo c = new CityInfo();
        c.cityId = id != 0 ? id : place == null ? 0 : place.cityId;
        c.name = place == null || place.cityName == null ? "" : place.cityName;
        return c;
    }

    public synchronized MyLocation getStartAddress() {
        // Created once and kept, so edits the form makes on the returned object stay in the model
        // and toParams never meets null.
        if (startAddress == null) {
            startAddress = new MyLocation();
        }
        return startAddress;
    }

    public synchronized void setStartAddress(MyLocation l) {
        startAddress = l;
    }

    public synchronized MyLocation getEndAddress() {
        if (endAddress == null) {
            endAddress = new MyLocation();
        }
        return endAddress;
    }

    public synchronized void setEndAddress(MyLocation l) {
        endAddress = l;
    }

    /** "yyyy-MM-dd HH:mm:ss"; now when the card set no time. */
    public synchronized String getDepartureTime() {
        // The first read fixes the current time; later reads return the same string until a card
        // time or setDepartureTime replaces it.
        if (departureTime == null) {
            departureTime = format(new Date());
        }
        return departureTime;
    }

    public synchronized void setDepartureTime(String time) {
        departureTime = time;
    }

    private static String format(Date d) {
        // A fresh formatter on each call, since SimpleDateFormat instances are not meant to be
        // shared across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(d);
    }

    /** Keeps the estimate; its first product becomes the car type, all of them the choices. */
    public synchronized void setPriceEstimate(PriceEstParser estimate) {
        priceEstimate = estimate;
        selectedCarTypes = new ArrayList<CarType>();
        // A null estimate or list leaves no choices and no car type.
        if (estimate != null && estimate.priceEstList != null) {
            for (PriceEstParser.PriceEst p : estimate.priceEstList) {
                CarType t = new CarType();
                t.id = p.prodId;
                t.name = p.name;
                // Prices are rounded to whole units: 23.5 becomes 24, 23.4 becomes 23, and NaN
                // becomes 0.
                t.price = Double.isNaN(p.price) ? 0 : (int) Math.round(p.price);
                t.props = p.props;
                selectedCarTypes.add(t);
            }
        }
        // Any car type chosen before is replaced by the first product.
        carType = selectedCarTypes.isEmpty() ? null : selectedCarTypes.get(0);
    }

    public synchronized PriceEstParser getPriceEstimate() {
        return priceEstimate;
    }

    public synchronized CarType getCarType() {
        return carType;
    }

    public synchronized void setCarType(CarType carType) {
        this.carType = carType;
    }

    /**
     * The live list, not a copy; it stays valid until the next estimate or reset.
     */
    public synchronized ArrayList<CarType> getSelectedCarTypes() {
        return selectedCarTypes;
    }

    public synchronized CouponList getCouponList() {
        return couponList;
    }

    public synchronized int getCouponId() {
        return couponId;
    }

    public synchronized void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    /** The form as request parameters. */
    public synchronized HashMap<String, String> toParams() {
        // Reads through the getters, so calling it also creates empty places and fixes the
        // departure time when they were unset.
        HashMap<String, String> p = new HashMap<String, String>();
        p.put("order_type", String.valueOf(getCardInfo().getType()));
        p.put("city_id", String.valueOf(getStartCity().cityId));
        p.put("dest_city_id", String.valueOf(getEndCity().cityId));
        MyLocation s = getStartAddress();
        MyLocation e = getEndAddress();
        // The start prefers displayAddr, then addr, then ""; the destination below uses only addr.
        p.put("start_addr", TextUtils.isEmpty(s.displayAddr) ? s.addr == null ? "" : s.addr : s.displayAddr);
        p.put("start_lat", String.valueOf(s.lat));
        p.put("start_lng", String.valueOf(s.lng));
        p.put("dest_addr", e.addr == null ? "" : e.addr);
        p.put("dest_lat", String.valueOf(e.lat));
        p.put("dest_lng", String.valueOf(e.lng));
        p.put("order_time", getDepartureTime());
        // car_type is left out without a car type, and sent as "" when the chosen one has no id.
        if (carType != null) {
            p.put("car_type", carType.id == null ? "" : carType.id);
        }
        if (couponId != 0) {
            p.put("coupon_id", String.valueOf(couponId));
        }
        if (cardAction != null && cardAction.cardId != null) {
            p.put("card_id", cardAction.cardId);
        }
        return p;
    }
}
