/*
 * Holds the order state shown while waiting for a driver. It is built either from JSON, through
 * the constructor or parse, or from a protobuf push payload, through parseByte and parseFromBytes
 * via Wire. get_line_msg is a JSON string nested inside the payload; parse, copyFrom and
 * parseFromBytes each expand it into getline, push_msg and msg. ext_info is expanded into the
 * label and tips fields by setExt_info. toNextOrderState copies the result into the shared
 * NextOrderState type.
 */
package com.melnodex.passenger.bussiness.travelwaiting.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.next.psnger.business.onservice.model.CarPosition;
import com.didi.next.psnger.business.onservice.model.NextOrderState;
import com.didi.next.psnger.net.push.PushParse;
import com.didi.next.psnger.net.push.protobuffer.Coordinate;
import com.didi.next.psnger.net.push.protobuffer.DriverPos;
import com.didi.next.psnger.utils.LogUtil;
import com.didi.sdk.push.http.BaseObject;
import com.squareup.wire.Wire;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class YCarNextOrderState extends BaseObject implements PushParse {

    public String oid;
    /**
     * Defaults to 1 and changes only when the payload carries switch_is_open.
     */
    public int switchOpen = 1;
    public String get_line_msg;
    public int getline;
    public String push_msg;
    public String msg;

    /**
     * 订单状态
     */
    public int status;

    public boolean isArrieved;

    public boolean isTimeout;

    public boolean isPush;

    /**
     * 司机数目
     */
    public int driverCount;

    /**
     * 司机详情
     */
    public YCarDriver driver;

    /** 司机的点信息 */
    public CarPosition position;

    /**
     * 询价状态
     */
    public int consultStatus;

    public int subStatus;

    public int pkDriverNums;

    /**
     * 抢单等待时间
     */
    public int pkWaitTime;

    public String pkMsg;

    public String tipsAdSrc;  //tips配图
    public String tipsTitle;  //tips标题
    public String tipsSubTitle;  //tips副标题
    public String tipsSubTitle2;  //tips 副标题
    public String tipsBtnTitle;  //tips按钮标题
    public int labelType;
    /**
     * labelType 1 enables labelLink, and labelType 2 enables the five tips fields.
     */
    public static final int LABEL_TYPE_LINK = 1;
    public static final int LABEL_TYPE_TIPS = 2;
    public String labelTitle;  //标签标题
    public String labelLink; //标签链接
    //是否验证司机信息（如果是=1需要验证，否则不验证）
    public boolean verifyDriver = false;

    /**
     * Malformed JSON is only logged, leaving every field at its default, for example switchOpen 1
     * and driver null.
     */
    public YCarNextOrderState(String json) {
        try {
            JSONObject object = new JSONObject(json);
            parse(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public YCarNextOrderState() {
    }

    private boolean reassignDriverSuccess;

    /**
     * Every flag is true for any non-zero value, except is_success, which counts only when it
     * equals 1.
     */
    @Override
    public void parse(JSONObject object) {
        reassignDriverSuccess = object.optInt("is_success") == 1;

        isTimeout = object.optInt("time_out") != 0;
        isPush = object.optInt("is_push") != 0;
        isArrieved = object.optInt("isArrivedLimited") != 0;
        consultStatus = object.optInt("consult_status");
        driverCount = object.optInt("driverNum");
        status = object.optInt("status");
        if(status <= 0) {
            status = object.optInt("status");
        }

        // driver_info is parsed before driver_pos so that the position block can overwrite the
        // driver's own arriveTime and distance.
        if (object.has("driver_info")) {
            JSONObject driverObject = object.optJSONObject("driver_info");
            driver = new YCarDriver();
            driver.parse(driverObject);
        }

        if (object.has("driver_pos")) {
            JSONObject posObject = object.optJSONObject("driver_pos");
            position = new CarPosition();
            position.parse(posObject);

            // Without driver_info, the position is still stored but no driver gets its values.
            if (driver != null) {
                driver.arriveTime = position.arrivedTime;

                String s_dis = position.distance;

                // Resets to 50 first, so a missing or non-numeric distance never keeps the value
                // that driver.parse read.
                driver.distance = YCarDriver.MIN_DISTANCE;
                // isDigitsOnly rejects signs and decimal points. For example, "-5" and "12.5"
                // leave 50, "30" is raised to 50, and "1200" stays 1200.
                if(!TextUtils.isEmpty(s_dis) && TextUtils.isDigitsOnly(s_dis)) {
                    int int_dis = Integer.valueOf(s_dis);
                    driver.distance = int_dis;

                    if(driver.distance < YCarDriver.MIN_DISTANCE) {
                        driver.distance = YCarDriver.MIN_DISTANCE;
                    }
                }
            }
        }

        if(object.has("switch_is_open")) {
            switchOpen = object.optInt("switch_is_open");
        }

        get_line_msg = object.optString("get_line_msg");
        // If the nested JSON cannot be parsed, the error is swallowed and getline, push_msg and
        // msg keep their previous values.
        if(!TextUtils.isEmpty(get_line_msg)) {
            try {
                JSONObject lineObject = new JSONObject(get_line_msg);
                getline = lineObject.optInt("getline");
                push_msg = lineObject.optString("push_msg");
                msg = lineObject.optString("msg");
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * An empty value is ignored and keeps any earlier ext_info. If parsing fails, ext_info is
     * still stored but the label fields may be only partly set.
     */
    public void setExt_info(String ext_info) {
        if (TextUtils.isEmpty(ext_info)) return;
        this.ext_info = ext_info;

        try {
            JSONObject object = new JSONObject(ext_info);
            labelType = object.optInt("labelType");
            labelTitle = object.optString("labelTitle");
            if(labelType == LABEL_TYPE_LINK) {
                labelLink = object.optString("labelLink");
            }
            if(labelType == LABEL_TYPE_TIPS) {
                tipsAdSrc = object.optString("tipsAdSrc");
                tipsTitle = object.optString("tipsTitle");
                tipsSubTitle = object.optString("tipsSubTitle");
                tipsSubTitle2 = object.optString("tipsSubTitle2");
                tipsBtnTitle = object.optString("tipsBtnTitle");
            }
            // True only for exactly 1; a missing key gives 0, so the driver is not verified.
            verifyDriver = object.optInt("verify_driver") == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**是否存在标签
     */
    public boolean hasLabel() {
        // Any non-zero type counts, including types other than 1 and 2.
        return labelType != 0;
    }

    /**
     * Shares the driver and position objects with the source rather than copying them. oid,
     * ext_info, the label fields and reassignDriverSuccess are not copied.
     */
    public void copyFrom(YCarNextOrderState state) {
        getline = state.getline;
        push_msg = state.push_msg;
        msg = state.msg;
        status = state.status;
        isArrieved = state.isArrieved;
        isTimeout = state.isTimeout;
        isPush = state.isPush;
        driverCount = state.driverCount;
        driver = state.driver;
        position = state.position;
        consultStatus = state.consultStatus;
        subStatus = state.subStatus;
        pkDriverNums = state.pkDriverNums;
        pkWaitTime = state.pkWaitTime;
        pkMsg = state.pkMsg;
        switchOpen = state.switchOpen;

        get_line_msg = state.get_line_msg;
        // When the copied get_line_msg parses, it overrides the getline, push_msg and msg assigned
        // just above.
        if(!TextUtils.isEmpty(get_line_msg)) {
            try {
                JSONObject lineObject = new JSONObject(get_line_msg);
                getline = lineObject.optInt("getline");
                push_msg = lineObject.optString("push_msg");

                msg = lineObject.optString("msg");
            } catch (Throwable throwable) {
            }
        }
    }

    @Override
    @Nullable
    public BaseObject parseByte(byte[] data) {
        return parseFromBytes(data);
    }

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

    /**
     * 从字节数据进行解析
     */
    @Nullable
    public YCarNextOrderState parseFromBytes(byte[] data) {
        // Logs the payload length followed by its Base64 text.
        LogUtil.d("YCarNextOrderState::"+data.length + Base64.encodeToString(data, 0));
        TravelWaitingResponse response = null;

        Wire wire = new Wire();
        try {
            response = wire.parseFrom(data, TravelWaitingResponse.class);
        } catch (IOException e) {
            e.printStackTrace();
            // A payload Wire cannot read yields null, so callers must check for it.
            return null;
        }

        //获取订单id
        String oid = Wire.get(response.message, "");

        //获取订单信息
        int status = Wire.get(response.responseCode, TravelWaitingResponse.DEFAULT_RESPONSE_CODE);
        int waitTime = Wire.get(response.waitTime, TravelWaitingResponse.DEFAULT_WAIT_TIME);
        int estimate = Wire.get(response.estimate, TravelWaitingResponse.DEFAULT_ESTIMATE);
        int distance = Wire.get(response.distance, TravelWaitingResponse.DEFAULT_DISTANCE);
        int priority = Wire.get(response.priority, TravelWaitingResponse.DEFAULT_PRIORITY);
        int stage = Wire.get(response.stage, TravelWaitingResponse.DEFAULT_STAGE);
        int delay = Wire.get(response.delay, TravelWaitingResponse.DEFAULT_DELAY);
        int retry = Wire.get(response.retry, TravelWaitingResponse.DEFAULT_RETRY);
        String note = Wire.get(response.note, "");
        String label = Wire.get(response.label, "");
        String tag = Wire.get(response.tag, "");

        //获取司机信息
        TravelWaitingInfo info = Wire.get(response.travelInfo, null);
        //获取最新定位状态
        DriverPos pos = Wire.get(response.driverPos, null);

        YCarNextOrderState state = new YCarNextOrderState();
        state.status = status;
        // The response fields are assigned in a fixed order onto the state fields: waitTime to
        // driverCount, estimate and distance become the timeout and arrival flags when non-zero,
        // and priority, stage, delay, retry and note fill the consult and pk fields.
        state.driverCount = waitTime;
        state.isTimeout = estimate != 0;
        state.isArrieved = distance != 0;
        state.consultStatus = priority;
        state.subStatus = stage;
        state.pkDriverNums = delay;
        state.pkWaitTime = retry;
        state.pkMsg = note;
        state.get_line_msg = label;
        if(!TextUtils.isEmpty(label)) {
            try {
                JSONObject lineObject = new JSONObject(label);
                state.getline = lineObject.optInt("getline");
                state.push_msg = lineObject.optString("push_msg");
                state.msg = lineObject.optString("msg");
            } catch (Throwable throwable) {
            }
        }
        // An empty tag leaves ext_info null and no label.
        state.setExt_info(tag);

        //解析定位信息
        if(pos != null) {
            CarPosition carPos = new CarPosition();
            carPos.arrivedTime = Wire.get(pos.arrived_time, DriverPos.DEFAULT_ARRIVED_TIME);

            carPos.distance = String.valueOf(Wire.get(pos.distance, DriverPos.DEFAULT_DISTANCE));
            carPos.distanceEnabled = Wire.get(pos.distance_enabled, DriverPos.DEFAULT_DISTANCE_ENABLED);

            Coordinate coordinate = Wire.get(pos.pos, null);
            if(coordinate != null) {
                // lat comes from coordinate.y and lng from coordinate.x; both are stored as
                // strings, like the JSON path.
                carPos.lat = String.valueOf(Wire.get(coordinate.y, Coordinate.DEFAULT_Y));
                carPos.lng = String.valueOf(Wire.get(coordinate.x, Coordinate.DEFAULT_X));
            }
            state.position = carPos;
        }
        //解析司机信息
        if(info != null) {
            YCarDriver driver = new YCarDriver();
            driver.carType = Wire.get(info.remark, "");
            driver.card = Wire.get(info.driverId, "");
            driver.company = Wire.get(info.passengerId, "");
            // The timestamp number is stored as a string into did.
            driver.did = String.valueOf(Wire.get(info.timestamp, TravelWaitingInfo.DEFAULT_TIMESTAMP));

            driver.goodOrderCount = Wire.get(info.level, TravelWaitingInfo.DEFAULT_LEVEL);
            driver.level = Wire.get(info.score, TravelWaitingInfo.DEFAULT_SCORE);

            driver.name = Wire.get(info.orderId, "");
            driver.orderCount = Wire.get(info.status, TravelWaitingInfo.DEFAULT_STATUS);

            driver.phone = Wire.get(info.token, "");
            driver.avatarUrl = Wire.get(info.cityCode, "");

            driver.protectStatus = Wire.get(info.flag, TravelWaitingInfo.DEFAULT_FLAG);
            driver.timeout = Wire.get(info.mode, TravelWaitingInfo.DEFAULT_MODE) == 1;

            // Rounds level to one decimal, matching drivers built by YCarDriver.parse.
            driver.roundLevel();

            state.driver = driver;
            // The position is built first so the driver can take its arrivedTime here.
            if(state.position != null) {
                state.driver.arriveTime = state.position.arrivedTime;
            }
        }
        state.oid = oid;
        return state;
    }

    /**
     * Shares the position and driver references with this state. oid and reassignDriverSuccess are
     * not carried over.
     */
    public NextOrderState toNextOrderState() {
        NextOrderState state = new NextOrderState();
        state.status = status;
        state.driverCount = driverCount;
        state.isTimeout = isTimeout;
        state.isArrieved = isArrieved;
        state.consultStatus = consultStatus;
        state.subStatus = subStatus;
        state.pkDriverNums = pkDriverNums;
        state.pkWaitTime = pkWaitTime;
        state.pkMsg = pkMsg;
        state.get_line_msg = get_line_msg;
        state.getline = getline;
        state.push_msg = push_msg;
        state.msg = msg;
        // Passes the raw ext_info so the target can expand its own label fields.
        state.setExt_info(ext_info);

        state.position = position;
        state.driver = driver;
        return state;
    }

    public boolean isReassignDriverSuccess() {
        return reassignDriverSuccess;
    }

    /**
     * Set only through setExt_info, and read back when converting to NextOrderState.
     */
    private String ext_info;
}
