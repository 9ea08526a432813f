/*
 * Reads the "favoriteDrivers" array into CollectDriverInfo records that are appended to
 * driverList. Only the array is required; the fields use opt lookups. Errors reach the caller as
 * the original exception.
 */
package com.melnodex.passenger.data.parsers;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收藏司机列表的信息
 */
public class CollectDriverListParser extends BaseParser {

    private static final long serialVersionUID = 1L;
    /**
     * Initialised once and only appended to, so calling parseData twice lists the same drivers
     * twice.
     */
    public ArrayList<CollectDriverInfo> driverList = new ArrayList<CollectDriverInfo>();

    @Override
    public void parseData(JSONObject bodyData) {
        try {
            // Throws when the key is absent, before anything is added.
            JSONArray jsonArray = bodyData.getJSONArray("favoriteDrivers");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                // The cast assumes each element is an object; any other element type throws
                // ClassCastException, which is rethrown as is.
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                CollectDriverInfo collectDriverInfo = new CollectDriverInfo();
                // Missing ids become 0 and missing text becomes "", so one incomplete entry still
                // produces a record.
                collectDriverInfo.cid = jsonObject.optInt("cid");
                collectDriverInfo.driverId = jsonObject.optInt("driverId");
                collectDriverInfo.orderId = jsonObject.optString("orderId");
                collectDriverInfo.ctTime = jsonObject.optString("ctTime");
                collectDriverInfo.driverName = jsonObject.optString("driverName");
                collectDriverInfo.photo = jsonObject.optString("photo");
                collectDriverInfo.carModel = jsonObject.optString("carModel");
                // carType is kept as a string here, while VipDriver keeps its car type as an int.
                collectDriverInfo.carType = jsonObject.optString("carType");
                driverList.add(collectDriverInfo);
            }
        } catch (Throwable t) {
            // The original Throwable is passed on unchanged; records parsed before the failure
            // stay in driverList.
            throw rethrow(t);
        }
    }

    /** Rethrows the given exception unchanged, without declaring checked exceptions. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * 收藏司机的信息
     */
    public static class CollectDriverInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int cid;
        public int driverId;
        public String orderId;
        public String ctTime;
        public String driverName;
        public String photo;
        public String carModel;
        public String carType;

        @Override
        public String toString() {
            return "CollectDriverInfo [cid=" + cid + ", driverId=" + driverId + ", orderId=" + orderId + ", ctTime="
                    + ctTime + ", driverName=" + driverName + ", photo=" + photo + ", carModel=" + carModel + ", carType="
                    + carType + "]";
        }
    }

}
