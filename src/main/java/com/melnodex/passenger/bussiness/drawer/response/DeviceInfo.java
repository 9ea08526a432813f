/*
 * Gathers device identifiers into a string map once, in the constructor: telephony values from
 * SystemUtil, the Wi-Fi network name, router and device MAC, cell and area codes, and root and
 * emulator checks stored as "true" or "false". getDeviceInfo only hands back that same map, so
 * callers see whatever the constructor managed to store.
 */
package com.melnodex.passenger.bussiness.drawer.response;

import android.content.Context;
import android.net.wifi.WifiInfo;

import com.didi.sdk.util.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    private Map<String, String> deviceInfo;
    
    public DeviceInfo(Context context) {
        // With a null context the map is never created, and getDeviceInfo returns null.
        if (context != null) {
            try {
                // The map exists before any SystemUtil call runs, so an exception partway through
                // leaves it holding only the keys added before that point.
                deviceInfo = new HashMap<>();
                putInfo(deviceInfo, "imei", SystemUtil.getIMEI(context));
                putInfo(deviceInfo, "imsi", SystemUtil.getIMSI());
                putInfo(deviceInfo, "sim", SystemUtil.getPhoneNumber());
                // A null WifiInfo still writes the three Wi-Fi keys, each as an empty string.
                WifiInfo wifiInfo = SystemUtil.getWifiInfo(context);
                putInfo(deviceInfo, "routeId",
                    wifiInfo == null ? "" : wifiInfo.getSSID());
                putInfo(deviceInfo, "routeMac",
                    wifiInfo == null ? "" : wifiInfo.getBSSID());
                putInfo(deviceInfo, "mobileMac",
                    wifiInfo == null ? "" : wifiInfo.getMacAddress());
                putInfo(deviceInfo, "bsId", SystemUtil.getCellID(context));
                putInfo(deviceInfo, "regionCode", SystemUtil.getLac(context));
                putInfo(deviceInfo, "utdId", SystemUtil.getUtDid(context));
                putInfo(deviceInfo, "mbRooted", String.valueOf(SystemUtil.isRoot()));
                putInfo(deviceInfo, "appInSim", String.valueOf(SystemUtil.isRunningOnEmualtor(context)));
            } catch (Exception e) {

            }
        }
    }

    public Map<String, String> getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Null values become empty strings, so every key that is reached maps to a non-null value.
     */
    private void putInfo(Map<String, String> map, String key, String value) {
        map.put(key, value == null ? "" : value);
    }
}
