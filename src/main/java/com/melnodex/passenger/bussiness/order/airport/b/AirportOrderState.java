/*
 * Holds the airport ride being built in one shared, lazily created instance: service type, chosen
 * airport and flight, booking time, addresses and config. Callers fill it through the setters,
 * then fillOrder copies it onto an Order, turning the airport into an Address and picking start,
 * end, time and real-time or booking type from otype 3 or 4. getStartAddress and getEndAddress
 * make the same choice for display, letting hand-set pickup or drop-off addresses override it.
 * reset returns the trip to service type 0 but leaves airportConfig, cityName and ready as they
 * were.
 */
package com.melnodex.passenger.bussiness.order.airport.b;

import com.didi.sdk.component.search.address.model.Address;
import com.melnodex.passenger.bussiness.common.model.Order;
import com.melnodex.passenger.bussiness.order.airport.c.AirportApi;
import com.melnodex.passenger.bussiness.order.airport.model.AirportConfig;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfo;
import com.melnodex.passenger.bussiness.order.airport.model.Business;
import com.melnodex.passenger.bussiness.order.airport.model.FlightInfo;
import com.melnodex.passenger.bussiness.order.helper.OrderConstant;
import com.melnodex.passenger.lib.utils.NumberUtils;

public class AirportOrderState {

    /**
     * Created on the first getInstance call and kept in a static field, so every caller sees the
     * same fields, and a previous trip's values remain until reset runs.
     */
    private static AirportOrderState instance;
    private int serviceType = 0;             // 0：无；3：从机场出发；4：前往机场

    /**
     * Copied unchanged onto the order by fillOrder.
     */
    private int requestLevel;
    private String departureTime;
    private FlightInfo flightInfo;           // 选中的航班
    private AirportInfo airportInfo;         // 选中的机场
    /**
     * Added to bookingTime by fillOrder only for otype 3 with a known flight that has not arrived;
     * AirportApi sends it only when positive.
     */
    private long arrivalOffset;
    /**
     * 0 means a real-time ride: fillOrder picks REALTIME for 0 and BOOKING for any other value.
     */
    private long bookingTime;                // 预约单


    private AirportConfig airportConfig;

    private boolean canEdit;
    private boolean hasRequest;
    /**
     * When set, these override the computed start and end in getStartAddress and getEndAddress
     * until reset clears them.
     */
    private Address pickupAddress;
    private Address dropoffAddress;

    /**
     * The non-airport end of the trip: the start for type 4 and the end for type 3.
     */
    private Address cityAddress;

    private String cityName;
    private boolean ready;

    public static AirportOrderState getInstance() {
        if (instance == null) {
            instance = new AirportOrderState();
        }
        return instance;
    }

    public boolean isAirportTrip() {
        // Type 0, the value after reset, and any other type give false.
        return serviceType == 3 || serviceType == 4;
    }

    public static boolean isAirportType(int type) {
        return type == 3 || type == 4;
    }

    public static boolean isAirportOrder(Order order) {
        // Needs a car business order whose otype is 3 or 4; a null order gives false instead of
        // failing.
        return order != null && order.business == Business.Car && (order.otype == AirportApi.OTYPE_DROP || order.otype == AirportApi.OTYPE_PICKUP);
    }

    public static boolean isPickupOrder(Order order) {
        return order != null && order.business == Business.Car && order.otype == AirportApi.OTYPE_PICKUP;
    }

    public static boolean isDropOrder(Order order) {
        return order != null && order.business == Business.Car && order.otype == AirportApi.OTYPE_DROP;
    }

    public static boolean isDropType(int type) {
        return type == AirportApi.OTYPE_DROP;
    }

    public void reset() {
        serviceType = 0;
        flightInfo = null;
        airportInfo = null;
        arrivalOffset = 0;
        bookingTime = 0;
        // Cleared to an empty string rather than null, so fillOrder copies an empty departure time
        // after a reset.
        departureTime = "";
        requestLevel = 0;
        cityAddress = null;

        pickupAddress = null;
        dropoffAddress = null;

        // A fresh trip starts editable and with no request sent.
        canEdit = true;
        hasRequest = false;
    }

    public void fillOrder(Order order) {

        // Any other otype leaves the order untouched.
        if (order.otype == 3 || order.otype == 4) {
            // otype 3 从机场出发，4 前往机场
            final boolean isDrop = order.otype == 3;
            // isDrop is true for otype 3, which leaves from the airport: the airport becomes the
            // start and cityAddress the end, and otype 4 swaps them.
            final Address airportAddress = new Address();
            airportAddress.setAddress(airportInfo.getAddress());
            airportAddress.setName(airportInfo.getAirportName());
            airportAddress.setLatitude(NumberUtils.parseDoubleSafe(airportInfo.getLat()));
            airportAddress.setLongitude(NumberUtils.parseDoubleSafe(airportInfo.getLng()));
            order.setStartAddress(isDrop ? airportAddress : cityAddress);
            order.setEndAddress(isDrop ? cityAddress : airportAddress);
            // Example: otype 3, bookingTime 1000, arrivalOffset 600 and a flight not yet arrived
            // give 1600; with otype 4, no flight or an arrived flight it stays 1000.
            order.setTransportTime(bookingTime + ((isDrop && flightInfo != null && !flightInfo.isArrived() ? arrivalOffset : 0)));

            // City and area come from the start side, the airport for otype 3 and cityAddress for
            // otype 4; area is joined with "" to turn it into a String.
            order.city = isDrop ? airportInfo.getCityName() : cityAddress.getCityName();
            order.area = isDrop ? airportInfo.getArea() + "" : ("" + cityAddress.getArea());
            order.requestLevel = requestLevel;
            if (flightInfo != null) {
                order.flightNumber = flightInfo.getFlightNumber();
            }

            if (bookingTime == 0) {
                order.orderType = OrderConstant.OrderType.REALTIME;
            } else {
                order.orderType = OrderConstant.OrderType.BOOKING;
            }
            order.departureTime = departureTime;
            // Forcing Car business makes isAirportOrder true for this order afterwards.
            order.business = Business.Car;
        }
    }

    public Address getStartAddress() {

        if (pickupAddress != null) {
            return pickupAddress;
        }
        // Type 3 starts at the airport; 4, 0 and any other type start at cityAddress.
        return serviceType == 3 ? buildAirportAddress() : cityAddress;
    }

    /**
     * A drop-off address set by hand takes priority; otherwise type 3 ends at the city address. Any
     * other value, including 0, ends at the airport, which is null while no airport is selected.
     */
    public Address getEndAddress() {

        if (dropoffAddress != null) {
            return dropoffAddress;
        }
        return serviceType == 3 ? cityAddress : buildAirportAddress();
    }

    private Address buildAirportAddress() {
        // Builds a new Address on each call from the chosen airport, parsing its latitude and
        // longitude strings with NumberUtils.parseDoubleSafe; null while airportInfo is null.
        Address airportAddress = airportInfo == null ? null : new Address();

        if (airportAddress != null) {
            airportAddress.setAddress(airportInfo.getAddress());
            airportAddress.setName(airportInfo.getAirportName());
            airportAddress.setLatitude(NumberUtils.parseDoubleSafe(airportInfo.getLat()));
            airportAddress.setLongitude(NumberUtils.parseDoubleSafe(airportInfo.getLng()));
        }

        return airportAddress;
    }

    public void setPickupAddress(Address pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setDropoffAddress(Address dropoffAddress) {
        this.dropoffAddress = dropoffAddress;
    }


    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public int getRequestLevel() {
        return requestLevel;
    }

    public void setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public FlightInfo getFlightInfo() {
        return flightInfo;
    }

    public void setFlightInfo(FlightInfo flightInfo) {
        this.flightInfo = flightInfo;
    }

    public AirportInfo getAirportInfo() {
        return airportInfo;
    }

    public void setAirportInfo(AirportInfo airportInfo) {
        this.airportInfo = airportInfo;
    }

    public long getArrivalOffset() {
        return arrivalOffset;
    }

    public void setArrivalOffset(long arrivalOffset) {
        this.arrivalOffset = arrivalOffset;
    }

    public long getBookingTime() {
        return bookingTime;
    }

    public void setBookingTime(long bookingTime) {
        this.bookingTime = bookingTime;
    }

    public Address getCityAddress() {
        return cityAddress;
    }

    public void setCityAddress(Address address) {
        this.cityAddress = address;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAirportConfig(AirportConfig airportConfig) {
        this.airportConfig = airportConfig;
    }

    public AirportConfig getAirportConfig() {
        return airportConfig;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isHasRequest() {
        return hasRequest;
    }

    public void setHasRequest(boolean hasRequest) {
        this.hasRequest = hasRequest;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
