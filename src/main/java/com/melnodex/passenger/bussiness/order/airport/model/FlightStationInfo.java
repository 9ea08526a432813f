/*
 * Extends AirportInfo with the planned, ready and real times of a flight at one station, plus a
 * wanliu flag and a short name. The parent reads its own keys first; the three times then arrive
 * in seconds and are stored in milliseconds.
 */
package com.melnodex.passenger.bussiness.order.airport.model;

import org.json.JSONObject;

public class FlightStationInfo extends AirportInfo {

    private long planTime;

    private long readyTime;

    private long reallyTime;

    private boolean supportWanliu;

    private String simpleName;

    @Override
    public void parse(JSONObject o) {
        super.parse(o);
        // 秒转换为毫秒
        planTime = o.optLong("plan_time") * 1000;
        readyTime = o.optLong("ready_time") * 1000;
        reallyTime = o.optLong("real_time") * 1000;
        supportWanliu = o.optInt("wanliu") == 1;
        simpleName = o.optString("simpleName");
    }

    public long getPlanTime() {
        return planTime;
    }

    /**
     * Prefers the real time, then the ready time, then the planned one, skipping any that is 0 or
     * less; for real 0, ready 5000 and plan 3000 it returns 5000.
     */
    public long getTime() {
        return (reallyTime > 0) ? reallyTime : (readyTime > 0 ? readyTime : planTime);
    }

    public boolean isSupportWanliu() {
        return supportWanliu;
    }

    public void setSupportWanliu(boolean supportWanliu) {
        this.supportWanliu = supportWanliu;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

}
