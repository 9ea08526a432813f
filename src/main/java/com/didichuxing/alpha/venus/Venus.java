/*
 * Runs a background DNS probe loop. Each pass picks a random host from servers and resolves it
 * through DnsUtils. When that works, it sends a DnsTrack event with the resolved addresses, the
 * DnsUtils DNS and operator snapshot, and the last known location. init must run before detectTask
 * so DnsUtils has a Context. stop and start flip a volatile flag that pauses or resumes the loop
 * without ending its thread.
 */
package com.didichuxing.alpha.venus;

import android.content.Context;
import android.location.LocationManager;
import android.util.Log;

import com.didichuxing.alpha.common.collector.LocationCollector;
import com.didichuxing.alpha.common.record.Event;
import com.didichuxing.alpha.datasender.EventSender;

import java.util.Date;
import java.util.List;
import java.util.Random;

public class Venus {
    private static Context mContext;
    private static LocationManager mLocationManager;

    private static String TAG = "Venus";
    /**
     * Volatile because callers of stop/start write it while the probe thread reads it.
     */
    private static volatile boolean task_stop_flag = false;
    /**
     * Milliseconds to wait after a successful probe; the 3000 below is used while paused or after
     * a failed lookup.
     */
    private static final int DNS_DETECT_INTERVAL = 60000;
    private static final int NETWORK_DETECT_INTERAL = 3000;
    private static final String[] servers = {
            "game.corp-a.example", "api.corp-b.example", "sdksso.map.qq.com", "apikey.map.qq.com", "as.corp-a.example", "common.corp-c.example",
            "api.corp-c.example", "conf.corp-c.example", "vectors.map.qq.com", "trace-api.corp-a.example", "upload.corp-a.example",
            "img0.corp-d.example", "car.corp-a.example", "static.corp-c.example", "bus.corp-a.example", "api.corp-e.example", "static.corp-a.example",
            "static.corp-e.example", "static.corp-b.example", "driver.corp-f.example", "core.corp-a.example", "static.media.corp-a.example"
    };

    /**
     * A fixed seed of 10 makes every process visit the hosts in the same order.
     */
    private static Random mRand = new Random(10);

    private static String getRandomServer() {
        // nextInt returns 0 to servers.length - 1, so any index is valid.
        int idx = mRand.nextInt(servers.length);
        return servers[idx];
    }


    public static void init(Context mContext) {
        Venus.mContext = mContext;
        DnsUtils.init(Venus.mContext);
    }

    private static void collectDnsInfo(Event event) {
        double[] lastKnownLocation = LocationCollector.getLastKnownLocation();
        // Refreshes the DnsUtils static fields that the lines below read.
        DnsUtils.get();

        event.putNetType();
        // The time is Date.toString() of the moment of collection, not the lookup time.
        event.putAttr("_time", String.valueOf(new Date()));
        event.putAttr("dns1", DnsUtils.dns1);
        event.putAttr("dns2", DnsUtils.dns2);

        // Empty properties are left out of the event; dns1 and dns2 are always added, even when
        // empty.
        if (!DnsUtils.rmnet0Dns[0].equals("")) {
            event.putAttr("rmnet0Dns1", DnsUtils.rmnet0Dns[0]);
        }

        if (!DnsUtils.rmnet0Dns[1].equals("")) {
            event.putAttr("rmnet0Dns2", DnsUtils.rmnet0Dns[1]);
        }

        if (!DnsUtils.rmnet1Dns[0].equals("")) {
            event.putAttr("rmnet1Dns1", DnsUtils.rmnet1Dns[0]);
        }

        if (!DnsUtils.rmnet1Dns[1].equals("")) {
            event.putAttr("rmnet1Dns2", DnsUtils.rmnet1Dns[1]);
        }

        if (!DnsUtils.wlan0Dns[0].equals("")) {
            event.putAttr("wlan0Dns1", DnsUtils.wlan0Dns[0]);
        }

        if (!DnsUtils.wlan0Dns[1].equals("")) {
            event.putAttr("wlan0Dns2", DnsUtils.wlan0Dns[1]);
        }

        if (!DnsUtils.wlan1Dns[0].equals("")) {
            event.putAttr("wlan1Dns1", DnsUtils.wlan1Dns[0]);
        }

        if (!DnsUtils.wlan1Dns[1].equals("")) {
            event.putAttr("wlan1Dns2", DnsUtils.wlan1Dns[1]);
        }

        if (!DnsUtils.operator[0].equals("")) {
            event.putAttr("operator1", DnsUtils.operator[0]);
        }

        if (!DnsUtils.operator[1].equals("")) {
            event.putAttr("operator2", DnsUtils.operator[1]);
        }

        // Assumes the location array has at least two elements.
        event.putAttr("lng", lastKnownLocation[0]);
        event.putAttr("alt", lastKnownLocation[1]);
        // Read after DnsUtils.get(), so it reflects the type found on this pass.
        event.putAttr("networkType", DnsUtils.networkType);
    }


    /**
     * Pauses the loop; the thread keeps waking every 3 s to poll the flag.
     */
    public static void stop() {
        task_stop_flag = true;
    }

    public static void start() {
        task_stop_flag = false;
    }

    public static void detectTask() {
        // Each call starts another thread with no guard, so two calls run two probe loops.
        new Thread() {
            @Override
            public void run() {
                int num = 0;
                // The loop has no exit; stop only pauses it.
                while (true) {
                    if (task_stop_flag) {
                        try {
                            Thread.sleep(NETWORK_DETECT_INTERAL);
                        } catch (InterruptedException e) {
                            Log.e(TAG, e.getMessage());
                        }

                        continue;
                    }

                    String domainName = getRandomServer();
                    Log.i(TAG, "dns detect run: " + num++);

                    try {
                        List<String> ipList = DnsUtils.getIpByDomainName(domainName);
                        // Failed resolution: wait 3 s and try again with a new random host,
                        // without sending an event.
                        if (ipList == null) {
                            Thread.sleep(NETWORK_DETECT_INTERAL);
                            Log.i(TAG, "NETWORK_CLOESD");
                            continue;
                        }

                        Log.i(TAG, "domainName: " + domainName);
                        Event event = new Event("DnsTrack");
                        collectDnsInfo(event);
                        StringBuffer ipBuffer = new StringBuffer();

                        for (String ipString : ipList) {
                            Log.i(TAG, "ip: " + ipString);
                            ipBuffer.append(ipString);
                            ipBuffer.append("|");

                        }

                        ipBuffer.deleteCharAt(ipBuffer.length() - 1);
                        event.putAttr("dn", domainName);
                        event.putAttr("ip", ipBuffer.toString());
                        EventSender.send(event);
                        // An interrupt during either sleep is logged and the loop starts the next
                        // pass at once.
                        Thread.sleep(DNS_DETECT_INTERVAL);
                    } catch (InterruptedException e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }
        }.start();

    }

}
