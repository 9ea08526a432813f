/*
 * Holds one passenger order as mostly public fields that callers read and write directly, filled
 * from a server JSON object by parse and completed by the inherited oid and orderState. The status
 * helpers classify the order by comparing orderState.status against fixed codes, while isRealtime
 * and isBookingType compare orderType. Tip tracking keeps the current tip and a baseline lastTip:
 * hasTipChanged compares the two and syncLastTip moves the baseline. Start and end coordinates are
 * cached as map LatLng objects built on first request, and the address setters clear those caches
 * so the next request rebuilds them from the new address.
 */
package com.melnodex.passenger.bussiness.common.model;

import com.didi.next.psnger.business.onservice.model.CarOrderNewRealtimeCount;
import com.didi.next.psnger.business.onservice.model.CarPayResult;
import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.component.search.address.model.Address;
import com.didi.next.psnger.model.BaseOrder;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalCommentTag;
import com.melnodex.passenger.bussiness.order.airport.model.AirportInfo;
import com.melnodex.passenger.bussiness.order.airport.model.Business;
import com.melnodex.passenger.bussiness.order.airport.model.FlightInfo;
import com.melnodex.passenger.bussiness.order.database.PassengerInfo;
import com.melnodex.passenger.bussiness.order.helper.OrderConstant;
import com.melnodex.passenger.bussiness.order.model.YCarEstimatePrice;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;
import com.melnodex.passenger.component.config.YCarTypeConfig;
import com.melnodex.passenger.lib.utils.StringUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Order extends BaseOrder {
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_1124 = 1124;
    public static final int FLAG_THREE = 3;
    public static final int FLAG_FOUR = 4;

    /**
     * Null-safe: a null order is not a carpool; otherwise this is true only when carPool is
     * exactly 1, the value parse copies from "car_pool".
     */
    public static boolean isCarPool(Order order) {
        return order != null && order.carPool == 1;
    }

    // 是否已支付
    public boolean isPaid() {
        // True only for the value 1; the default 0 and any other code read as unpaid.
        return isPay == 1;
    }

    public int cpnstate;

    public String claimsTips;
    public String claimsUrl;

    public int complaintState;

    public String complaintContent;

    public long transportTime;

    public int requestLevel;

    public long departureLongTime = 0L;

    public long driverEndPrice;

    public long arriveTime;

    public long departureDelayTime;

    /**
     * Starts with a fixed source string; setSource replaces it and parse never touches it.
     */
    public String source = "didi";

    public boolean isReassignFlag = false;

    public int getline = 0;

    public int payType;

    public String cTravelEndDisPrice;

    public YCarDriver carDriver;

    public int carLevels;

    public int bShowCards;

    public boolean isBookingOrder;

    public boolean timeout;
    public String sid;
    public String overdraftOid;
    public int is_html;
    /**
     * Both tip and lastTip start at -1, so a fresh order shows no tip change until one of them
     * turns positive; parse replaces tip with 0 when the "tip" key is missing.
     */
    public int tip = -1;
    public int lastTip = -1;
    /**
     * Starts at 1, but parse overwrites it from "product_id", which gives 0 when the key is
     * absent.
     */
    public int productid = 1;
    public int carType;

    public int isPay;
    public int isCancel;
    public String cancelOrderTip;

    public String closeTips;

    public String area;

    public String city;

    public int changeTime;

    public int cancelCountdownReq;

    public int feedback;
    public String feedbackTitle;
    public String feedbackTips;

    public String departureTime;

    public String carPrice;

    public String statusTitle;
    
    public int carPool = 0;
    
    public int seatNum;

    public String carpoolSeatNum;

    public String driverMostWaitTime;

    public String carpoolNotice;

    public CarPayResult payResult;

    public String voiceFilePath;
    public float voiceTime;
    public String commentContent;

    public List<ArrivalCommentTag.CommentTag> commentFlag;

    public YCarEstimatePrice.EstimateItem departureEstimateData;
    public YCarTypeConfig.CarTypeInfo departureCarType;
    public PassengerInfo departurePassengerInfo;
    public String businessSubmit;

    public int evaluateScore;
    public String evaluateTag;
    public String evaluateContent;

    public Address startAddress;
    private LatLng startLatlng;

    public boolean isUseDepart;
    public Address endAddress;
    private LatLng endLatLng;
    public Address currentPlace;

    public AirportInfo departureAirportInfo;
    public FlightInfo departureFlightInfo;

    public int countDown;
    public boolean isArrived;

    public String historyDistrict = "";

    public int evaluateMark;

    public int waitTime = -1;
    public boolean showQuestion;

    public String pushTips = "";
    public String bubbleInfo = "";
    public String pushTipsBubble;
    public boolean isFromRecovery = false;
    public boolean isFromHistory = false; // 是否是从历史订单来的
    public long createTime = 0L;
    public String flightNumber; // 航班号
    public int traffic_type;
    public String traffic_num;

    public int isServiceControl;
    public int serviceControlWaitTime;
    public String pushTipsPassengerLate;
    public String pushTipsPassengerLateBubble;
    public Business business;

    public String poolCancelTripTitle;
    public String poolCancelTripTips;

    public ScarDynamicFeeDetail feeDetail;  // 智能调价费用明细
    public CarOrderNewRealtimeCount newRealtimeCount;
    public int control = 0;
    public int otype = 0;

    public int commentLevel = 1;

    public int isCmt = 0;

    public int pricingModel;

    /**
     * Defaults to realtime; isRealtime and isBookingType both compare against this value, and
     * parse does not set it.
     */
    public OrderConstant.OrderType orderType = OrderConstant.OrderType.REALTIME;

    @Override
    public void parse(JSONObject json) {
        // Every top-level opt call falls back to 0 or an empty string for a missing key, so
        // parsing overwrites earlier values with those defaults; fields read from the nested
        // driver, wait_info and comment objects keep their old values when that object is absent.
        overdraftOid = json.optString("overdraftOid");

        productid = json.optInt("product_id");
        tip = json.optInt("tip");
        carType = json.optInt("carType");
        isCancel = json.optInt("isCancel");
        cancelOrderTip = json.optString("clostTips");
        feedback = json.optInt("feedback");
        feedbackTitle = json.optString("feedbackTitle");
        feedbackTips = json.optString("feedbackTips");
        payType = json.optInt("payType");
        // Any nonzero "timeout" value, not just 1, sets timeout to true; isArrived below follows
        // the same rule.
        timeout = json.optInt("timeout") == 0 ? false : true;
        countDown = json.optInt("countdown");
        changeTime = json.optInt("change_time");
        cancelCountdownReq = json.optInt("cancel_countdown_req");
        oid = json.optString("oid");
        departureTime = json.optString("time");
        area = json.optString("area");

        isArrived = json.optInt("isArrivedLimited") == 0 ? false : true;

        // carDriver is replaced with a freshly parsed driver only when the key holds a JSON
        // object; otherwise the previous driver and showQuestion are left as they were.
        if (json.optJSONObject("driver") != null) {
            carDriver = new YCarDriver();
            JSONObject driverJson = json.optJSONObject("driver");
            carDriver.parse(driverJson);
            // Only a show_question value of exactly 1 turns the flag on.
            showQuestion = driverJson.optInt("show_question") != 1 ? false
                    : true;
        }

        if (json.optJSONObject("share") != null) {
        }

        if (json.optJSONObject("hongbaoinfo") != null) {
        }

        pushTips = json.optString("pushTips");
        bubbleInfo = json.optString("driverBubbleInfo");
        pushTipsBubble = json.optString("pushTips_bubble");
        isServiceControl = json.optInt("is_service_control");
        serviceControlWaitTime = json.optInt("service_control_wait_time");
        pushTipsPassengerLate = json.optString("pushTips_passenger_late");
        pushTipsPassengerLateBubble = json.optString("pushTips_passenger_late_bubble");

        // 拼车等车提示信息
        JSONObject waitInfo = json.optJSONObject("wait_info");
        // The three carpool wait strings are set together, and only when wait_info is present.
        if (waitInfo != null) {
            carpoolNotice = waitInfo.optString("notice");
            driverMostWaitTime = waitInfo.optString("wait_time");
            carpoolSeatNum = waitInfo.optString("seat_num");
        }

        pricingModel = json.optInt("pricingModel");

        if (json.optJSONObject("act_ensure") != null) {
            JSONObject act_ensure = json.optJSONObject("act_ensure");
            if (act_ensure.has("cancel_pop")) {
            }

        } else if (json.optJSONObject("special_ensure") != null) {

        }

        if (json.has("dynamic_confirm")) {
            json.optJSONObject("dynamic_confirm");
        }

        if (json.optJSONObject("slow_compensation_banner") != null) {

        }
        poolCancelTripTitle = json.optString("cancel_title");
        poolCancelTripTips = json.optString("cancel_reason");

        control = json.optInt("control");
        otype = json.optInt("otype");
        // car_pool feeds isCarPool, and passenger_count becomes the seat count.
        carPool = json.optInt("car_pool");
        getline = json.optInt("getline");
        seatNum = json.optInt("passenger_count");
        carPrice = json.optString("cap_price");

        if (json.optJSONObject("like_wait_info") != null) {}

        JSONObject commentJson = json.optJSONObject("comment");
        if (commentJson != null) {
            commentContent = commentJson.optString("content");
            String cmpTxt = commentJson.optString("cmp_type_txt");
            // An empty or missing cmp_type_txt leaves commentFlag untouched, possibly still null;
            // a non-empty one replaces the whole list.
            if (!StringUtils.isEmpty(cmpTxt)) {
                // Each colon-separated piece becomes one tag with only its name set, e.g. "a:b"
                // gives two tags named "a" and "b"; String.split drops trailing empty pieces, so
                // "a:b:" also gives two.
                String[] cmpArray = cmpTxt.split(":");
                commentFlag = new ArrayList<ArrivalCommentTag.CommentTag>();
                ArrivalCommentTag.CommentTag tmpTag = null;
                for (String cmp : cmpArray) {
                    tmpTag = new ArrivalCommentTag.CommentTag();
                    tmpTag.name = cmp;
                    commentFlag.add(tmpTag);
                }
            }
        }
    }

    /**
     * Sets the inherited oid too, so getOid returns the overdraft id afterwards.
     */
    public void setOverdraftOid(String overdraftOid) {
        this.overdraftOid = overdraftOid;
        this.oid = overdraftOid;
    }

    /**
     * True when tip differs from the baseline and at least one side is positive. Worked cases: tip
     * 5 with lastTip -1 gives true; tip 0 with lastTip 5 gives true; tip 0 with lastTip -1 gives
     * false, since neither is above zero.
     */
    public boolean hasTipChanged() {
        return tip != lastTip && (tip > 0 || lastTip > 0);
    }

    /**
     * Clamps the unset value -1, and any other non-positive tip, to 0.
     */
    public int getTipParam() {
        return tip > 0 ? tip : 0;
    }

    public long getTransportTime() {
        return transportTime;
    }

    public void setTransportTime(long transportTime) {
        this.transportTime = transportTime;
    }

    /**
     * Makes the current tip the baseline, so hasTipChanged returns false until tip changes again.
     */
    public void syncLastTip() {
        lastTip = tip;
    }

    public boolean isBookingType() {
        return this.orderType.equals(OrderConstant.OrderType.BOOKING);
    }

    public String getOid() {
        return oid;
    }

    /**
     * getOid returns null after this until oid is assigned again, for example by parse or
     * setOverdraftOid.
     */
    public void clearOid() {
        this.oid = null;
    }

    public Address getStartAddress() {
        return startAddress;
    }

    /**
     * Clears the cached LatLng first so getStartLatLng rebuilds it from the new address; assigning
     * the public startAddress field directly skips this reset.
     */
    public void setStartAddress(Address address) {
        startLatlng = null;
        startAddress = address;
    }

    public Address getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(Address address) {
        endLatLng = null;
        endAddress = address;
    }

    /**
     * Returns null with no start address, else the display name when non-empty, falling back to
     * the plain address text.
     */
    public String getStartDisplayName() {
        if (startAddress == null) {
            return null;
        }

        if (!StringUtils.isEmpty(startAddress.getDisplayName())) {
            return startAddress.getDisplayName();
        }
        return startAddress.getAddress();
    }

    /**
     * Same fallback as getStartDisplayName, applied to the end address.
     */
    public String getEndDisplayName() {
        if (endAddress == null) {
            return null;
        }

        if (!StringUtils.isEmpty(endAddress.getDisplayName())) {
            return endAddress.getDisplayName();
        }
        return endAddress.getAddress();
    }

    /**
     * Returns 0 when no start address is set, so callers cannot tell a missing address from a
     * coordinate of 0; the indexed and end variants below follow the same rule.
     */
    public double getStartLatDouble() {
        return startAddress == null ? 0 : startAddress.getLatitude();
    }

    public double getStartLngDouble() {
        return startAddress == null ? 0 : startAddress.getLongitude();
    }

    /**
     * Passes the index straight to the address's indexed latitude; only the null-address case is
     * handled here.
     */
    public double getStartLatAt(int i) {
        return startAddress == null ? 0 : startAddress.getLatitudeAt(i);
    }

    public double getStartLngAt(int i) {
        return startAddress == null ? 0 : startAddress.getLongitudeAt(i);
    }


    /**
     * Builds the LatLng once and reuses it until setStartAddress clears it; unlike
     * getStartLatDouble it reads startAddress without a null check, so a start address must be set
     * before the first call.
     */
    public LatLng getStartLatLng() {
        if (startLatlng == null) {
            startLatlng = new LatLng(startAddress.getLatitude(),
                    startAddress.getLongitude());
        }
        return startLatlng;
    }

    /**
     * Same lazy cache for the end point, reset by setEndAddress; endAddress must be non-null on
     * the first call.
     */
    public LatLng getEndLatLng() {
        if (endLatLng == null) {
            endLatLng = new LatLng(endAddress.getLatitude(),
                    endAddress.getLongitude());
        }
        return endLatLng;
    }

    public double getEndLatDouble() {
        return endAddress == null ? 0 : endAddress.getLatitude();
    }

    public double getEndLngDouble() {
        return endAddress == null ? 0 : endAddress.getLongitude();
    }

    public double getEndLatAt(int i) {
        return endAddress == null ? 0 : endAddress.getLatitudeAt(i);
    }

    public double getEndLngAt(int i) {
        return endAddress == null ? 0 : endAddress.getLongitudeAt(i);
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    /**
     * True when either endpoint is set, not necessarily both.
     */
    public boolean hasAddress() {
        return startAddress != null || endAddress != null;
    }

    public String getHistoryDistrict() {
        return historyDistrict;
    }

    public void setHistoryDistrict(String historyDistrict) {
        this.historyDistrict = historyDistrict;
    }

    public boolean getUseDepart() {
        return isUseDepart;
    }

    public void setUseDepart(boolean useDepart) {
        isUseDepart = useDepart;
    }

    public String getSid() {
        return sid;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCarTypeBySplit() {
        StringBuilder builder = new StringBuilder();
        LogUtil.d("getCarTypeBySplit ->" + builder.toString());
        return builder.toString().replaceFirst("\\|", "");
    }

    /**
     * Combines isInService (status 7) with isStatusDone (status 6 or 2).
     */
    public boolean isOngoing() {
        return isInService() || isStatusDone();
    }

    /**
     * Reads the inherited orderState; every status helper here assumes it is non-null.
     */
    public boolean isInService() {
        return orderState.status == 7;
    }

    public boolean isRealtime() {
        return this.orderType.equals(OrderConstant.OrderType.REALTIME);
    }

    /**
     * Matches status codes 1, 7 or 4; code 7 also counts as in service.
     */
    public boolean isWaitingStatus() {
        return orderState.status == 1
                || orderState.status == 7
                || orderState.status == 4;
    }

    public boolean isStatusFive() {
        return orderState.status == 5;
    }

    /**
     * True for a realtime order whose status is 1, 4, 5 or 7; booking orders always give false.
     */
    public boolean isRealtimeActive() {
        return isRealtime() && (isWaitingStatus() || isStatusFive());
    }

    public boolean isStatusDone() {
        return orderState.status == 6
                || orderState.status == 2;
    }

    public boolean isStatusThree() {
        return orderState.status == 3;
    }

    /**
     * Does nothing without a driver; otherwise replaces level with the float parsed back from
     * DISTANCE_FORMAT's output, so level keeps only the precision that format prints.
     */
    public void formatCarDriverLevel() {
        if (carDriver == null) return;
        carDriver.level = Float.parseFloat(YCarDriver.DISTANCE_FORMAT
                .format(carDriver.level));
    }

    /**
     * Only the value 1 parsed from "is_service_control" counts as controlled.
     */
    public boolean isServiceControlled() {
        return isServiceControl == 1;
    }
}
