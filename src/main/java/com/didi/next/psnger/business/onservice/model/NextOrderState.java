/*
 * Holds one snapshot of a ride order's live state: status codes, driver and car position, queue
 * text, competing-driver counts and upgrade labels. The state arrives as JSON through parse() or
 * as a Wire protobuf push through parseByte(), and both paths decode the nested get_line_msg JSON
 * text the same way. Upgrade and tips fields are not read by parse(); they are filled only when
 * setExt_info() is called, which parseByte() does itself. copy() moves most of another instance's
 * fields into this one.
 */
package com.didi.next.psnger.business.onservice.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.didi.next.psnger.net.push.PushParse;
import com.didi.next.psnger.net.push.protobuffer.Coordinate;
import com.didi.next.psnger.net.push.protobuffer.DriverInfo;
import com.didi.next.psnger.net.push.protobuffer.DriverPos;
import com.didi.next.psnger.net.push.protobuffer.PassengerOrderStatusReq;
import com.didi.sdk.push.http.BaseObject;
import com.squareup.wire.Wire;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * parse() fills this instance in place, while parseByte() leaves this instance untouched and
 * returns a separate new one, so callers of the push path must use the returned object.
 */
public class NextOrderState extends BaseObject implements PushParse<NextOrderState> {

    public int status;
    // 升级相关
    public static final int FLIER_UP_GRADE = 1;
    public static final int TAXI_UP_GRADE = 2;
    /**
     * Chooses which extra fields setExt_info fills: FLIER_UP_GRADE fills labelLink and
     * TAXI_UP_GRADE fills the tips fields; any nonzero value makes isUpGroud() true.
     */
    public int labelType;
    public String labelLink;
    public String labelTitle;

    /**
     * These five fields are filled only when labelType equals TAXI_UP_GRADE.
     */
    public String tipsAdSrc;
    public String tipsTitle;
    public String tipsSubTitle;
    public String tipsSubTitle2;
    public String tipsBtnTitle;

    public boolean isArrieved;
    public boolean isTimeout;
    /**
     * Set by parse and copy only; an instance built by parseByte keeps false.
     */
    public boolean isPush;
    public int driverCount;
    public CarDriver driver;
    public CarPosition position;
    public int consultStatus;
    public int subStatus;
    /**
     * Starts at 1 and is only overwritten when the JSON carries switch_is_open, so a missing key
     * keeps the earlier value.
     */
    public int switchOpen = 1;
    public int pkDriverNums; // 蜂抢时竞争的司机人数
    public int pkWaitTime; //蜂抢需要等待的时间
    public String pkMsg; //蜂抢展示的文案
    public boolean verifyDriver = false;//是否需要验证司机，默认不需要

    /**
     * Raw JSON text; getline, push_msg and msg are decoded from it and overwritten whenever it
     * parses.
     */
    public String get_line_msg;
    public String push_msg;
    public String msg;
    public int getline;
    private String ext_info;
    /**
     * Set only by parseByte, from the protobuf oid with "" as fallback.
     */
    public String oid;

    @Override
    public void parse(JSONObject json) {
        // Each flag is true for any nonzero number and false when the key is missing, since optInt
        // returns 0 then.
        isTimeout = json.optInt("time_out")!=0;
        isPush =  json.optInt("is_push")!=0;
        isArrieved = json.optInt("isArrivedLimited")!=0;
        consultStatus = json.optInt("consult_status");
        driverCount = json.optInt("driverNum");
        status = json.optInt("status");
        if (status <= 0) {
            status = json.optInt("status");
        }

        // driver and position are replaced only when their keys exist, so a payload without them
        // leaves the earlier objects in place.
        if (json.has("driver_info")) {
            JSONObject driverInfoJson = json.optJSONObject("driver_info");
            driver = new CarDriver();
            driver.parse(driverInfoJson);
        }
        if (json.has("driver_pos")) {
            JSONObject driverPosJson = json.optJSONObject("driver_pos");
            position = new CarPosition();
            position.parse(driverPosJson);
        }

        if (json.has("switch_is_open")) {
            switchOpen = json.optInt("switch_is_open");
        }
        // optString returns "" for a missing key, so get_line_msg is never null here and an empty
        // value skips the nested decode.
        get_line_msg = json.optString("get_line_msg");
        if (!TextUtils.isEmpty(get_line_msg)) {
            // For example, {"getline":1,"push_msg":"a","msg":"b"} gives getline 1, push_msg "a"
            // and msg "b"; malformed text is swallowed and the three fields keep their earlier
            // values.
            try {
                JSONObject jo = new JSONObject(get_line_msg);
                getline = jo.optInt("getline");
                push_msg = jo.optString("push_msg");
                msg = jo.optString("msg");
            } catch (Throwable t) {
                // 防护，防止程序异常
            }
        }
    }

    /**
     * Decodes the ext_info JSON text into the label, tips and verifyDriver fields; an empty or
     * null string changes nothing. Example: {"labelType":2,"tipsTitle":"x","verify_driver":1}
     * fills the tips fields, leaves labelLink alone and sets verifyDriver to true. On a JSON error
     * the fields already assigned before the failing step keep their new values.
     */
    public void setExt_info(String ext_info) {
        if (!TextUtils.isEmpty(ext_info)) {
            try {
                JSONObject jsonObject = new JSONObject(ext_info);
                labelType = jsonObject.optInt("labelType");
                labelTitle = jsonObject.optString("labelTitle");

                if(labelType == FLIER_UP_GRADE){
                    labelLink = jsonObject.optString("labelLink");
                }
                if(labelType == TAXI_UP_GRADE){
                    tipsAdSrc = jsonObject.optString("tipsAdSrc");
                    tipsTitle = jsonObject.optString("tipsTitle");
                    tipsSubTitle = jsonObject.optString("tipsSubTitle");
                    tipsSubTitle2 = jsonObject.optString("tipsSubTitle2");
                    tipsBtnTitle = jsonObject.optString("tipsBtnTitle");
                }
                // Only the exact value 1 turns verification on; a missing key or any other number
                // gives false.
                verifyDriver = jsonObject.optInt("verify_driver") == 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isUpGroud(){
        return labelType !=0;
    }

    /**
     * Copies status, driver, queue and competition fields, but not the label, tips, verifyDriver
     * or oid fields. The argument must not be null.
     */
    public void copy(NextOrderState orderState) {
        getline = orderState.getline;
        push_msg = orderState.push_msg;
        msg = orderState.msg;
        status = orderState.status;
        isArrieved = orderState.isArrieved;
        isTimeout = orderState.isTimeout;
        isPush = orderState.isPush;
        driverCount = orderState.driverCount;
        // driver and position are assigned by reference, so both instances share the same
        // CarDriver and CarPosition objects afterwards.
        driver = orderState.driver;
        position = orderState.position;
        consultStatus = orderState.consultStatus;
        subStatus = orderState.subStatus;
        pkDriverNums = orderState.pkDriverNums;
        pkWaitTime = orderState.pkWaitTime;
        pkMsg = orderState.pkMsg;

        switchOpen = orderState.switchOpen;
        get_line_msg = orderState.get_line_msg;
        // When the copied get_line_msg decodes, its getline, push_msg and msg replace the values
        // copied just above; when it is empty or malformed, the copied values remain.
        if (!TextUtils.isEmpty(get_line_msg)) {
            try {
                JSONObject jo = new JSONObject(get_line_msg);
                getline = jo.optInt("getline");
                push_msg = jo.optString("push_msg");
                msg = jo.optString("msg");
            } catch (Throwable t) {
                // 防护，防止程序异常
            }
        }
    }

    /**
     * Lists only the status, driver and competition fields; label, tips, verifyDriver and oid are
     * left out.
     */
    @Override
    public String toString() {
        return "NextOrderState{" +
                "status=" + status +
                ", isArrieved=" + isArrieved +
                ", isTimeout=" + isTimeout +
                ", isPush=" + isPush +
                ", driverCount=" + driverCount +
                ", driver=" + driver +
                ", position=" + position +
                ", consultStatus=" + consultStatus +
                ", subStatus=" + subStatus +
                ", pkDriverNums=" + pkDriverNums +
                ", pkWaitTime=" + pkWaitTime +
                ", pkMsg='" + pkMsg + '\'' +
                ", get_line_msg='" + get_line_msg + '\'' +
                '}';
    }

    @Nullable
    @Override
    public NextOrderState parseByte(byte[] bytes) {
        String oid = null;
        PassengerOrderStatusReq passengerOrderStatusReq = null;
        Wire wire = new Wire();
        try {
            // A Wire decoding failure returns null, so callers must handle a null result.
            passengerOrderStatusReq = wire.parseFrom(bytes, PassengerOrderStatusReq.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        NextOrderState nextOrderState = null;
        if (passengerOrderStatusReq != null) {
            // Wire.get substitutes the given default when a protobuf field is absent, so every
            // field below has a value, and the two message fields below may be null.
            oid = Wire.get(passengerOrderStatusReq.oid, "");
            int status = Wire.get(passengerOrderStatusReq.status, PassengerOrderStatusReq.DEFAULT_STATUS);
            int driverNum = Wire.get(passengerOrderStatusReq.driver_num, PassengerOrderStatusReq.DEFAULT_DRIVER_NUM);
            int timeOut = Wire.get(passengerOrderStatusReq.time_out, PassengerOrderStatusReq.DEFAULT_TIME_OUT);
            int isArrrived = Wire.get(passengerOrderStatusReq.is_arrived, PassengerOrderStatusReq.DEFAULT_IS_ARRIVED);
            int consultStatus = Wire.get(passengerOrderStatusReq.consult_status, PassengerOrderStatusReq.DEFAULT_CONSULT_STATUS);
            int subStatus = Wire.get(passengerOrderStatusReq.sub_status, PassengerOrderStatusReq.DEFAULT_SUB_STATUS);
            int striveDriverNum = Wire.get(passengerOrderStatusReq.strive_order_driver_num, PassengerOrderStatusReq.DEFAULT_STRIVE_ORDER_DRIVER_NUM);
            int countDownTime = Wire.get(passengerOrderStatusReq.count_down_time, PassengerOrderStatusReq.DEFAULT_COUNT_DOWN_TIME);
            String pushMsg = Wire.get(passengerOrderStatusReq.push_passenger_msg, "");
            String getLineMsg = Wire.get(passengerOrderStatusReq.get_line_msg, "");
            String extInfo = Wire.get(passengerOrderStatusReq.ext_info, "");
            DriverInfo driverInfo = Wire.get(passengerOrderStatusReq.driver_info, null);
            DriverPos driverPos = Wire.get(passengerOrderStatusReq.driver_pos, null);
            // A fresh instance is filled, so fields the push does not carry, such as isPush and
            // switchOpen, keep their declared defaults.
            nextOrderState = new NextOrderState();
            nextOrderState.status = status;
            nextOrderState.driverCount = driverNum;
            nextOrderState.isTimeout = (timeOut != 0);
            nextOrderState.isArrieved = (isArrrived != 0);
            nextOrderState.consultStatus = consultStatus;
            nextOrderState.subStatus = subStatus;
            // The protobuf strive_order_driver_num, count_down_time and push_passenger_msg feed
            // the pk fields, while push_msg comes from the decoded get_line_msg text.
            nextOrderState.pkDriverNums = striveDriverNum;
            nextOrderState.pkWaitTime = countDownTime;
            nextOrderState.pkMsg = pushMsg;
            nextOrderState.get_line_msg = getLineMsg;
            // Same nested decode as in parse(); after it the result is passed through setExt_info
            // to fill the upgrade fields.
            if (!TextUtils.isEmpty(getLineMsg)) {
                try {
                    JSONObject jo = new JSONObject(getLineMsg);
                    nextOrderState.getline = jo.optInt("getline");
                    nextOrderState.push_msg = jo.optString("push_msg");
                    nextOrderState.msg = jo.optString("msg");
                } catch (Throwable t) {
                    // 防护，防止程序异常
                }
            }
            //升级
            nextOrderState.setExt_info(extInfo);
            if (driverPos != null) {
                CarPosition carPosition = new CarPosition();
                carPosition.arrivedTime = Wire.get(driverPos.arrived_time, DriverPos.DEFAULT_ARRIVED_TIME);
                // The numeric distance and coordinates are stored as strings to match the fields
                // CarPosition keeps for the JSON path.
                carPosition.distance = String.valueOf(Wire.get(driverPos.distance, DriverPos.DEFAULT_DISTANCE));
                carPosition.distanceEnabled = Wire.get(driverPos.distance_enabled, DriverPos.DEFAULT_DISTANCE_ENABLED);
                Coordinate coordinate = Wire.get(driverPos.pos, null);
                if (coordinate != null) {
                    // The y coordinate becomes latitude and x becomes longitude.
                    carPosition.lat = String.valueOf(Wire.get(coordinate.y, Coordinate.DEFAULT_Y));
                    carPosition.lng = String.valueOf(Wire.get(coordinate.x, Coordinate.DEFAULT_X));
                }
                nextOrderState.position = carPosition;
            }
            if (driverInfo != null) {
                CarDriver carDriver = new CarDriver();
                carDriver.carType = Wire.get(driverInfo.car_type, "");
                carDriver.card = Wire.get(driverInfo.driver_card, "");
                carDriver.company = Wire.get(driverInfo.driver_company, "");
                // The numeric driver_id is converted to its decimal string.
                carDriver.did = String.valueOf(Wire.get(driverInfo.driver_id, DriverInfo.DEFAULT_DRIVER_ID));
                carDriver.goodOrderCount = Wire.get(driverInfo.cnt_positive, DriverInfo.DEFAULT_CNT_POSITIVE);
                carDriver.level = Wire.get(driverInfo.level_new, DriverInfo.DEFAULT_LEVEL_NEW);
                carDriver.name = Wire.get(driverInfo.driver_name, "");
                carDriver.orderCount = Wire.get(driverInfo.cnt_order, DriverInfo.DEFAULT_CNT_ORDER);
                carDriver.phone = Wire.get(driverInfo.driver_phone, "");
                carDriver.avatarUrl = Wire.get(driverInfo.driver_headPic, "");
                carDriver.protectStatus = Wire.get(driverInfo.is_protect, DriverInfo.DEFAULT_IS_PROTECT);
                // Only the value 1 marks the driver as timed out.
                carDriver.timeout = Wire.get(driverInfo.is_timeout, DriverInfo.DEFAULT_IS_TIMEOUT) == 1;
                nextOrderState.driver = carDriver;
            }
        }
        nextOrderState.oid = oid;
        return nextOrderState;
    }
}
