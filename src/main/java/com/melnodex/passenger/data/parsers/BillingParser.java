/*
 * Copies a billing snapshot, made of time, distance, status, position and order id, from a flat
 * JSON body. It uses opt lookups only, so absent values become 0 or "".
 */
package com.melnodex.passenger.data.parsers;

import org.json.JSONObject;

public class BillingParser extends BaseParser {
    private static final long serialVersionUID = 1L;
    /** 总时间 */
    public long totalSec;
    public int status;
    public String lng;
    public String lat;
    /** 总距离 */
    public long totalDis;
    public String orderId;

    @Override
    public void parseData(JSONObject bodyData) {
        totalSec = bodyData.optLong("totalSec");
        status = bodyData.optInt("status");
        // The coordinates are kept as strings, exactly as the server sends them; nothing here
        // converts them to numbers.
        lng = bodyData.optString("lng");
        lat = bodyData.optString("lat");
        totalDis = bodyData.optLong("totalDis");
        orderId = bodyData.optString("orderId");

    }

}
