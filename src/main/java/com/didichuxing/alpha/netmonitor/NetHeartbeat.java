/*
 * Runs a repeating daemon timer. On each tick it copies the business list set by initBizConfig and
 * requests each URL with 5-second connect and read timeouts. From each outcome it builds a
 * NetHeartbeat event that goes to EventSender and, when a report URL is set, is also posted as
 * JSON to that URL. All of this runs on the one timer thread, so a tick handles the entries one
 * after another.
 */
package com.didichuxing.alpha.netmonitor;

import android.content.Context;

import com.didichuxing.alpha.common.record.Event;
import com.didichuxing.alpha.common.utils.AlphaLog;
import com.didichuxing.alpha.datasender.EventSender;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Network monitor: every interval (seconds) it requests each configured business URL and sends a
 * "NetHeartbeat" event with the result (status, time taken), also posted to the report URL.
 * The biz config is a JSON array of {"biz": name, "url": address}.
 */
public class NetHeartbeat {
    /**
     * Each entry is {biz name, url}; guarded by the class lock that initBizConfig and beat share.
     */
    private static final List<String[]> sBizs = new ArrayList<>();
    private static volatile String sReportUrl = "";
    /**
     * Read only when start schedules the timer, so changing it after start does not alter the
     * running period.
     */
    private static volatile int sIntervalSec = 60;
    private static Timer sTimer;

    public static synchronized void initBizConfig(String json) throws Exception {
        JSONArray array = new JSONArray(json);
        List<String[]> bizs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject one = array.getJSONObject(i);
            // getString throws on a missing biz or url, so the call fails before sBizs is touched
            // and the previous list stays.
            bizs.add(new String[]{one.getString("biz"), one.getString("url")});
        }
        sBizs.clear();
        sBizs.addAll(bizs);
    }

    public static void setReportUrl(String url) {
        sReportUrl = url == null ? "" : url;
    }

    public static void setHeartBeatInterval(int seconds) {
        // Zero or negative values are ignored and the previous interval stays.
        if (seconds > 0) {
            sIntervalSec = seconds;
        }
    }

    public static synchronized void start(Context context) {
        // A second start is ignored, so only one timer runs.
        if (sTimer != null) {
            return;
        }
        sTimer = new Timer("AlphaSDK.NetHeartbeat", true);
        // The first beat runs at once (delay 0). With the default 60 s the period is 60 000 ms,
        // and the 1000L keeps the product a long.
        sTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                beat();
            }
        }, 0, sIntervalSec * 1000L);
    }

    static void beat() {
        List<String[]> bizs;
        synchronized (NetHeartbeat.class) {
            // Copied under the lock so the slow network requests run without holding it while the
            // list may be replaced.
            bizs = new ArrayList<>(sBizs);
        }
        for (String[] biz : bizs) {
            long start = System.currentTimeMillis();
            // -1 stays in the event when no response code was obtained, such as on a bad URL,
            // timeout or refused connection.
            int status = -1;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(biz[1]).openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                status = conn.getResponseCode();
            } catch (Exception e) {
                AlphaLog.d("heartbeat " + biz[0] + " fail: " + e);
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            Event event = new Event("NetHeartbeat");
            event.putNetType();
            event.putAttr("biz", biz[0]);
            event.putAttr("url", biz[1]);
            event.putAttr("status", status);
            // Cost covers the whole attempt, failures included, so a connect that times out shows
            // roughly 5000 ms.
            event.putAttr("cost", System.currentTimeMillis() - start);
            EventSender.send(event);
            // Reporting is synchronous, so a slow report URL delays the next business entry in
            // this tick.
            report(event);
        }
    }

    /**
     * Posts the result to the report URL, when one is set.
     */
    private static void report(Event event) {
        // An empty URL turns reporting off; that is the default, and it is also what setting null
        // gives.
        if (sReportUrl.length() == 0) {
            return;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(sReportUrl).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            conn.getOutputStream().write(event.toString().getBytes("UTF-8"));
            // Reading the response code completes the request; the code itself is not used, and a
            // failure is only logged at debug level.
            conn.getResponseCode();
        } catch (Exception e) {
            AlphaLog.d("heartbeat report fail: " + e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
