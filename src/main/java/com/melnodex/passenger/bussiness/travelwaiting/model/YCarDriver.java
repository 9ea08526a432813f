/*
 * Models a driver shown while a passenger waits for a match. parse fills it from a JSON object on
 * top of the inherited CarDriver fields, then clamps the arrival time and distance and rounds the
 * rating. Push and polling code then update its state through copyStateFrom and markFromPush, and
 * the view reads the distance through getDistanceStr.
 */
package com.melnodex.passenger.bussiness.travelwaiting.model;

import com.didi.next.psnger.business.onservice.model.CarDriver;
import com.didi.sdk.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 司机的一些属性类
 */
public class YCarDriver extends CarDriver {
    //空闲
    public static final String STATE_IDLE = "0";
    //接单中
    public static final String STATE_RIDING = "1";

    public String driver_state;
    public String require_level;
    public int price_level;
    public long pick_time;
    public long coming_time;

    //司机状态由 消息推送改变的话..
    private boolean fromPush;

    public boolean is_ride = false;
    public boolean isChecked = false;

    public int arriveTime;

    public String carImage;

    public int car_level;

    /**
     * 默认50m,从距离接口返回数据
     */
    public int distance = MIN_DISTANCE;

    public static final int MIN_DISTANCE = 50;

    /**
     * Reads the JSON after super.parse so that the keys below take precedence over the inherited
     * ones; roundLevel then rounds whatever level holds at that point.
     */
    @Override
    public void parse(JSONObject obj) {
        super.parse(obj);

        price_level = obj.optInt("price_level");

        car_level = obj.optInt("car_level");

        String card = obj.optString("carNo");
        // A missing or empty carNo keeps the card value already held instead of blanking it.
        if(!StringUtil.isEmpty(card)) {
            this.card = card;
        }

        arriveTime = obj.optInt("arrivedTime");
        // A missing or zero arrivedTime becomes 1, so the arrival time is never shown as 0.
        if(arriveTime == 0) {
            arriveTime = 1;
        }

        roundLevel();
        is_ride = obj.optInt("is_region", 0) == 1;

        carImage = obj.optString("carImage", "");

        // A missing key gives 50, and any smaller value is raised to 50; for example, 30 becomes
        // 50.
        distance = obj.optInt("distance", MIN_DISTANCE);
        if(distance < MIN_DISTANCE) distance = MIN_DISTANCE;
    }

    /**
     * US symbols force '.' as the decimal separator, so Float.parseFloat in roundLevel can read
     * the output on devices whose locale uses a comma.
     */
    public final static DecimalFormat DISTANCE_FORMAT = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));

    /**
     * The remainder is truncated to one decimal, not rounded. For example, 800 gives "800米", 1250
     * gives m=1 and n=250, so "1.2公里", and 1050 gives n/100=0, so "1公里".
     */
    public String getDistanceStr() {
        if(distance < 1000) {
            return distance+"米";
        } else {
            int m = distance/1000;
            int n = distance%1000;
            if(n/100 == 0) {
                return m+"公里";
            } else {
                return m+"."+(n/100)+"公里";
            }
        }
    }

    /**
     * Keeps one decimal of level by formatting it and parsing it back; for example, 4.86 becomes
     * 4.9.
     */
    public void roundLevel() {
        level = Float.parseFloat(DISTANCE_FORMAT.format(level));
    }

    @Override
    public String toString() {
        return "YCarDriver{" +
                "driver_state='" + driver_state + '\'' +
                ", require_level='" + require_level + '\'' +
                ", price_level=" + price_level +
                ", pick_time=" + pick_time +
                ", coming_time=" + coming_time +
                ", fromPush=" + fromPush +
                ", arriveTime=" + arriveTime +
                ", distance=" + distance +
                "} " + super.toString();
    }

    /**
     * 从另一个 YCarDriver 复制相关的状态.
     */
    public void copyStateFrom(YCarDriver driver) {
        driver_state = driver.driver_state;
        require_level = driver.require_level;
        price_level = driver.price_level;
        pick_time = driver.pick_time;
        coming_time = driver.coming_time;
    }

    /**
     * 更新最近到达时间
     */
    public void updateComingTime() {
        coming_time = System.currentTimeMillis();
    }

    /**
     * Stamps coming_time with the current wall-clock millis before setting the flag, so a pushed
     * state always carries a fresh time.
     */
    public void markFromPush() {
        this.updateComingTime();
        this.fromPush = true;
    }

    public boolean isFromPush() {
        return fromPush;
    }
}
