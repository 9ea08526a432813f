/*
 * Sends each stored record file to the collector by HTTP POST and deletes each file the collector
 * accepted. A call returns 0 at once when there is no network or the battery is below 15% and not
 * charging. Files go in the order RecordStorage lists them; the first file that fails every try
 * stops the run, so that file and later ones wait for the next call. The return value counts the
 * files sent.
 */
package com.didichuxing.alpha.common.backend;

import android.content.Context;

import com.didichuxing.alpha.common.AlphaConfig;
import com.didichuxing.alpha.common.collector.NetworkCollector;
import com.didichuxing.alpha.common.record.RecordStorage;
import com.didichuxing.alpha.common.utils.AlphaLog;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Uploads the stored records: events to the events URL, crashes and ANRs to the crash URL. Nothing
 * is sent without a network or while the battery is under 15% and not charging. A record is
 * deleted once the collector took it (errno 0); each is tried HTTP_SENDER_RETRY_TIMES times.
 */
public class UploadStrategy {
    private static final int LOW_BATTERY_PERCENT = 15;

    public static synchronized int upload(Context context) {
        if ("NONE".equals(NetworkCollector.getNetworkType())) {
            return 0;
        }
        if (BatteryChangeReceiver.getLevelPercent() < LOW_BATTERY_PERCENT && !BatteryChangeReceiver.isCharging()) {
            return 0;
        }
        int sent = 0;
        for (File f : RecordStorage.listRecords()) {
            // The file name prefix picks the endpoint: events_ goes to the events URL, anr_ to the
            // ANR URL, anything else to the crash URL.
            String url = f.getName().startsWith("events_") ? AlphaConfig.UPLOAD_EVENTS_URL
                    : f.getName().startsWith("anr_") ? AlphaConfig.UPLOAD_ANR_URL : AlphaConfig.UPLOAD_CRASH_URL;
            boolean ok = false;
            // Stops at the first success; with HTTP_SENDER_RETRY_TIMES at 0 no try is made and the
            // run stops.
            for (int i = 0; i < AlphaConfig.HTTP_SENDER_RETRY_TIMES && !ok; i++) {
                ok = post(url, f);
            }
            if (!ok) {
                break;
            }
            f.delete();
            sent++;
        }
        return sent;
    }

    private static boolean post(String url, File record) {
        HttpURLConnection conn = null;
        try {
            byte[] body = FileUtils.readFileToByteArray(record);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // Success needs HTTP 200 and a JSON body whose errno is 0; a missing errno reads as
            // -1, and a non-JSON body throws and counts as a failure.
            return new JSONObject(IOUtils.toString(conn.getInputStream(), StandardCharsets.UTF_8)).optInt("errno", -1) == 0;
        } catch (Exception e) {
            AlphaLog.w("upload fail: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
