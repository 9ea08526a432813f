/*
 * Maps one order record from JSON into flat public fields for screens that show a trip. parse
 * reads nothing beyond the base fields unless the top-level "order" key exists. The "order" object
 * fills the trip fields. Sibling objects such as driver, feeInfo, comment, payResult, driver_pos
 * and RealtimeFeeInfo each fill their own nested model only when present. Nested models and
 * status-specific fields are assigned only when their source is present, so otherwise they keep
 * their defaults or earlier values. The status parsed from the order decides which status-specific
 * keys are read.
 */
package com.melnodex.passenger.bussiness.common.model;

import android.text.TextUtils;

import com.didi.next.psnger.business.onservice.model.CarOrderNewRealtimeCount;
import com.didi.next.psnger.business.onservice.model.CarPayResult;
import com.didi.next.psnger.business.onservice.model.CarPosition;
import com.didi.next.psnger.business.onservice.model.ScarDynamicFeeDetail;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.push.http.BaseObject;
import com.melnodex.passenger.bussiness.arrival.model.ArrivalCommentTag;
import com.melnodex.passenger.bussiness.travelwaiting.model.YCarDriver;
import com.melnodex.passenger.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HistoryOrder extends BaseObject {
    public int     bShowCards;
    public String  carpoolNotice;
    public String  carpoolSeatNum;
    public String  driverMostWaitTime;
    public long arriveTime;
    public String oid;
    public String from;
    public String to;
    /**
     * Coordinates are kept as the strings found in the JSON and are not parsed as numbers.
     */
    public String fromlng = "";
    public String fromlat = "";
    public String tolng = "";
    public String tolat = "";
    public String lng = "";
    public String lat = "";
    public String tip;
    public int status;
    public int type;
    public long departureTime;
    public long createTime;

    public int isCmt;
    public int cpnstate;
    public String cpncontent;
    /**
     * Starts as "0", but parse overwrites it with the "area" value, which is an empty string when
     * that key is missing.
     */
    public String area = "0";
    public String cityName;
    public int isPay;
    public int  isCancel;
    public String closeTips;
    public String carPrice;
    public int feedback;
    public String feedbackTitle;
    public String feedbackTips;
    public String pushTips = "";
    public String bubbleInfo = "";
    public String pushTipsBubble;
    public String evaluateTag;
    public String disTrict = "";
    public String fName = "";
    public String tName = "";
    public boolean isTimeout = false;

    public String timeOutMsg = "";
    public String extraInfo = "";
    /**
     * parse falls back to status when the input gives 0 or omits substatus.
     */
    public int substatus = 0;
    public long driverEndPrice;
    public int driverNum = 0;
    public int carPool = 0;
    public boolean verifyDriver = false;

    public String poolCancelTripTips;
    public String poolCancelTripTitle;

    public int labelType;

    public String labelTitle;
    public String labelLink;

    public String claimsTips;
    public String claimsUrl;
    public int payType;
    public String tipsAdSrc;
    public String tipsTitle;
    public String tipsSubTitle;
    public String tipsSubTitle2;
    public String tipsBtnTitle;
    public boolean showQuestion;
    public int control;
    public int otype;
    public ScarDynamicFeeDetail feeDetail;
    public CarPosition carPosition;
    public CarOrderNewRealtimeCount   newRealtimeCount;

    public YCarDriver driver;

    public int evastar;
    public String evacontent;
    public CarPayResult payResult;

    public int carLevel;
    public String statusTitle;
    public int pkWaitTime;
    public int pkDriverNums;
    public String pkMsg;
    public int getline;

    public int isServiceControl;
    public int serviceControlWaitTime;

    public String pushTipsPassengerLate; //行程中延时提示
    public String pushTipsPassengerLateBubble; //行程中延时提示
    public int seatNum;
    public int requestLevel; //请求时的level

    /**
     * 评论详情
     * */
    public String commentContent;
    public List<ArrivalCommentTag.CommentTag> commentFlag;
    /**
     * Stays 1 unless the comment's "level" text parses as an integer.
     */
    public int commentLevel = 1;

    
    @Override
    public void parse(JSONObject json) {
        super.parse(json);
        // All of parse, including the driver, fee, comment and payment data, depends on this key
        // existing, even when its value is not an object.
        if(json.has("order")) {
            if(json.optJSONObject("order") != null) {
                JSONObject order = json.optJSONObject("order");
                oid = order.optString("oid");
                from = order.optString("fromAddress");
                to = order.optString("toAddress");
                fromlng = order.optString("flng");
                fromlat = order.optString("flat");
                tolng = order.optString("tlng");
                tolat = order.optString("tlat");
                tip = order.optString("tip");
                status = order.optInt("status");
                type = order.optInt("type");
                // Multiplied by 1000, so a value of 1500000000 becomes 1500000000000. By contrast,
                // arrive_time below is stored as given.
                departureTime = order.optLong("departureTime") * 1000;
                createTime = order.optLong("createTime") * 1000;
                isCmt = order.optInt("isCmt");
                cpnstate = order.optInt("isComplaint");
                cpncontent = order.optString("complaintContent");
                area = order.optString("area");
                // Removes every 市 character from the city name.
                cityName = order.optString("cityName").replace("市", "");
                isPay = order.optInt("isPay");
                // -1 marks a missing isCancel key, unlike the other integers here, which default
                // to 0.
                isCancel = order.optInt("isCancel", -1);
                feedback = order.optInt("feedback");
                closeTips = order.optString("closeTips");
                feedbackTitle = order.optString("feedbackTitle");
                feedbackTips = order.optString("feedbackTips");
                payType = order.optInt("payType");
                disTrict = order.optString("district");
                statusTitle = order.optString("statusTitle");
                fName = order.optString("fname");
                tName = order.optString("tname");
                // Only an exact 1 counts as timed out.
                isTimeout = order.optInt("timeout") ==1;
                timeOutMsg = order.optString("timeoutMsg");
                extraInfo = order.optString("extraInfo");
                substatus = order.optInt("substatus");
                // For example, status 3 with no substatus gives substatus 3.
                if(substatus == 0) {
                    substatus = status;
                }
                lng = order.optString("lng");
                lat = order.optString("lat");
                otype = order.optInt("otype");
                // driverEndPrice is filled from the finishTime key.
                driverEndPrice = order.optLong("finishTime");
                carLevel =  order.optInt("c_multi_level");

                //wait_info
                JSONObject wait_info =  json.optJSONObject("wait_info");
                if (wait_info != null){
                    carpoolNotice = wait_info.optString("notice");
                    driverMostWaitTime = wait_info.optString("wait_time");
                    carpoolSeatNum = wait_info.optString("seat_num");
                }

                pricingModel = order.optInt("pricingModel");
                carPool = order.optInt("car_pool"); // 是否拼车
                poolCancelTripTitle = order.optString("cancel_title"); // 拼车前撤消提示
                poolCancelTripTips = order.optString("cancel_reason"); // 拼车前撤消理由

                control =  order.optInt("control");
                arriveTime = order.optLong("arrive_time");
                LogUtil.i("arriveTime====" + arriveTime);
                claimsTips = order.optString("claims_tips");
                claimsUrl = order.optString("claims_url");

                if (order.has("orderShowInfo")&&order.optJSONObject("orderShowInfo")!= null) {
                    JSONObject orderShowInfo =  order.optJSONObject("orderShowInfo");
                    labelType =  orderShowInfo.optInt("labelType");
                    labelTitle =  orderShowInfo.optString("labelTitle");
                    // Label type 1 carries only a link, and type 2 carries the tip card fields.
                    // Other types read neither, though verify_driver is read for every type.
                    if(labelType == 1) {
                        labelLink =  orderShowInfo.optString("labelLink");
                    }

                    if(labelType == 2) {
                        tipsAdSrc =  orderShowInfo.optString("tipsAdSrc");
                        tipsTitle =  orderShowInfo.optString("tipsTitle");
                        tipsSubTitle =  orderShowInfo.optString("tipsSubTitle");
                        tipsSubTitle2 =  orderShowInfo.optString("tipsSubTitle2");
                        tipsBtnTitle =  orderShowInfo.optString("tipsBtnTitle");


                    }
                    verifyDriver = orderShowInfo.optInt("verify_driver")==1;
                }

                getline = order.optInt("getline");
                seatNum = order.optInt("passenger_count");
                carPrice = order.optString("cap_price");

            }
            // Each nested model is created fresh only when its object is present. Otherwise the
            // field keeps its previous value.
            if(json.optJSONObject("driver") != null) {
                driver = new YCarDriver();
                JSONObject ddriver = json.optJSONObject("driver");
                driver.parse(ddriver);
                // Only 1 shows the question; 0 or a missing key hides it.
                showQuestion = ddriver.optInt("show_question") ==1 ; // 0 不显示 1显示

            }

            if(json.optJSONObject("feeInfo") != null) {
                feeDetail = new ScarDynamicFeeDetail();
                JSONObject fee = json.optJSONObject("feeInfo");
                feeDetail.parse(fee);

            }
            if(json.optJSONObject("comment") != null) {
                JSONObject comment = json.optJSONObject("comment");
                // level is read here as an int for evastar, and again below as text for
                // commentLevel.
                evastar = comment.optInt("level");
                evacontent = comment.optString("content");
                evaluateTag = comment.optString("cmp_type_txt");
                bShowCards = comment.optInt("bShowCards");
            }
            if(json.optJSONObject("payResult") != null) {
                payResult = new CarPayResult();
                JSONObject payinfo = json.optJSONObject("payResult");
                payResult.parse(payinfo);

            }

            pushTips = json.optString("pushTips");
            bubbleInfo = json.optString("driverBubbleInfo");
            pushTipsBubble = json.optString("pushTips_bubble");

            isServiceControl = json.optInt("is_service_control");
            serviceControlWaitTime = json.optInt("service_control_wait_time");

            // 行程中 迟到相关
            pushTipsPassengerLate = json.optString("pushTips_passenger_late");
            pushTipsPassengerLateBubble = json.optString("pushTips_passenger_late_bubble");


            // Uses the status just parsed. Statuses 4 and 1 read the driver position, status 7
            // reads the bidding driver count, countdown and message, and other statuses read none
            // of these.
            if(status == 4 || status == 1) {
                if(json.optJSONObject("driver_pos") != null) {
                    carPosition = new CarPosition();
                    JSONObject pos = json.optJSONObject("driver_pos");
                    carPosition.parse(pos);

                }
            } else if(status == 7) {
                 pkDriverNums  = json.optInt("strive_order_driver_num");
                 pkWaitTime = json.optInt("count_down_time");
                 pkMsg =  json.optString("push_passenger_msg");
            }

            if(json.optJSONObject("RealtimeFeeInfo") != null) {
                newRealtimeCount = new CarOrderNewRealtimeCount();
                JSONObject fi_newinfo = json.optJSONObject("RealtimeFeeInfo");
                newRealtimeCount.parse(fi_newinfo);
            }

        // Read whether or not the order object was present, like the other keys from the driver
        // block onward.
        driverNum = json.optInt("driver_num");

            JSONObject comment = json.optJSONObject("comment");

            if(comment !=null){
                commentContent =  comment.optString("content");
                String cmpTypeTxt = comment.optString("cmp_type_txt");
                String level = comment.optString("level");
                if (!StringUtils.isEmpty(level)) {
                    try {
                        // A non-numeric level is ignored, leaving commentLevel as it was.
                        commentLevel = Integer.valueOf(level);
                    } catch (Exception e) {

                    }
                }
                if(!StringUtils.isEmpty(cmpTypeTxt)){
                    // For example, "a,1|b,0" becomes tag a with good true and tag b with good
                    // false. Pieces without exactly one comma are dropped, and "1" is the only
                    // value counted as good.
                    String[] tags = cmpTypeTxt.split("\\|");
                    // A new list replaces any earlier one only when cmp_type_txt is non-empty.
                    commentFlag = new ArrayList<ArrivalCommentTag.CommentTag>();
                    for (String tag : tags) {
                        ArrivalCommentTag.CommentTag comtag = new ArrivalCommentTag.CommentTag();
                        String[] str = tag.split(",");
                        if(str.length == 2){
                            comtag.name = str[0];
                            comtag.good = TextUtils.equals(str[1], "1");
                            commentFlag.add(comtag);
                        }
                    }
                }
            }
        }
    }
    @Override
    public HistoryOrder clone() {
        // After the base clone, timeoffset is set from this instance.
        HistoryOrder order = (HistoryOrder)super.clone();
        order.timeoffset = timeoffset;
        return order;
    }


    /**
     * Filled in parse from "pricingModel" inside the order object.
     */
    public int pricingModel;

    public long getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(long arriveTime) {
        this.arriveTime = arriveTime;
    }

    @Override
    public String toString() {
        // Lists only some of the fields, plus errno, errmsg and timeoffset from the base.
        return "CarHistoryOrder [oid=" + oid + ", from=" + from + ", to="
                + to + ", fromlng=" + fromlng + ", fromlat=" + fromlat
                + ", tolng=" + tolng + ", tolat=" + tolat + ", tip=" + tip
                + ", status=" + status + ", type=" + type + ", departureTime="
                + departureTime + ", isCmt=" + isCmt + ", area=" + area
                + ", cityName=" + cityName + ", feeDetail=" + feeDetail
                + ", cpnstate=" + cpnstate + ", cpncontent=" + cpncontent
                + ", evastar=" + evastar + ", evacontent=" + evacontent
                + ", driver=" + driver + ", payResult=" + payResult
                + ", isPay=" + isPay + ", closeTips="
                + closeTips + ", payType=" + payType + ",disTrict=" +disTrict
                + ", errno=" + errno + ", errmsg=" + errmsg
                + ", cipClaimsTips=" + claimsTips + ", cipClaimsUrl="
                + claimsUrl + ", timeoffset=" + timeoffset + "]";
    }
}
