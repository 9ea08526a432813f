/*
 * Takes a snapshot of DNS server addresses from Android system properties for the default,
 * cellular (rmnet0, rmnet1) and Wi-Fi (wlan0, wlan1) interfaces, plus the two SIM operator codes
 * and the active network type. Results go into public static fields that each get() call
 * overwrites. init must supply a Context first, because get() uses it to query connectivity.
 * getIpByDomainName resolves a host name on its own and shares no state with the snapshot.
 */
package com.didichuxing.alpha.venus;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;
import android.util.Log;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * DNS微结构采集
 */
public class DnsUtils {

    private static Context mContext;
    private static LocationManager mLocationManager;

    private static String TAG = "DnsUtils";

    public static String dns1, dns2;
    /**
     * Stays "NET_CLOSED" until a network is seen; later, with no active network or a type other
     * than Wi-Fi or mobile, it keeps its previous value.
     */
    public static String networkType = "NET_CLOSED";
    /**
     * Index 0 holds the interface's dns1 property and index 1 its dns2.
     */
    public static String[] rmnet0Dns = new String[2];
    public static String[] rmnet1Dns = new String[2];
    public static String[] wlan0Dns = new String[2];
    public static String[] wlan1Dns = new String[2];

    public static String[] operator = new String[2];

    /**
     * init must run before get(), because updateNetworkType dereferences mContext.
     */
    public static void init(Context mContext) {
        DnsUtils.mContext = mContext;
        mLocationManager = (LocationManager) DnsUtils.mContext
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public static void get() {
        // SystemProperties.get returns "" for an unset key, so these fields are non-null after
        // get(); Venus depends on that.
        dns1 = SystemProperties.get("net.dns1");
        dns2 = SystemProperties.get("net.dns2");

        rmnet0Dns[0] = SystemProperties.get("net.rmnet0.dns1");
        rmnet0Dns[1] = SystemProperties.get("net.rmnet0.dns2");

        rmnet1Dns[0] = SystemProperties.get("net.rmnet1.dns1");
        rmnet1Dns[1] = SystemProperties.get("net.rmnet1.dns2");

        wlan0Dns[0] = SystemProperties.get("dhcp.wlan0.dns1");
        wlan0Dns[1] = SystemProperties.get("dhcp.wlan0.dns2");

        wlan1Dns[0] = SystemProperties.get("dhcp.wlan1.dns1");
        wlan1Dns[1] = SystemProperties.get("dhcp.wlan1.dns2");

        operator[0] = SystemProperties.get("gsm.sim.operator.numeric");
        operator[1] = SystemProperties.get("gsm.sim.operator.numeric2");
        // Runs last and dereferences mContext, so it fails if init was never called.
        updateNetworkType();
    }

    /**
     * Returns a list of address strings, or null when resolution throws; Venus treats null as no
     * network.
     */
    public static List<String> getIpByDomainName(String host_name) {

        List<String> list = new ArrayList<String>();
        try {
            InetAddress[] inetaddress = InetAddress.getAllByName(host_name);
            for (InetAddress inetAddress : inetaddress) {
                list.add(inetAddress.getHostAddress());
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            list = null;
        }

        return list;

    }

    private static void updateNetworkType() {
        ConnectivityManager connManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connManager.getActiveNetworkInfo();
        // No active or no available network leaves networkType unchanged.
        if (null == info || !info.isAvailable()) {

            return;
        }

        int type = info.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            networkType = "WIFI";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {

            if (info.isRoaming()) {

                networkType = "MOBILE_ROAMING";
            } else {

                networkType = "MOBILE_LOCAL";
            }
        }

    }
}
