/*
 * sendAllAsync queues sendAll on a single daemon thread, so queued sends never overlap and do not
 * keep the process alive; sendAll is also synchronized for direct callers. sendAll walks
 * RecordStore.listRecords oldest first and stops at the first record that fails. That record and
 * every newer one are kept for the next call.
 */
package com.didichuxing.omega.sdk.common.sender;

import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.record.RecordStore;
import com.didichuxing.omega.sdk.common.utils.OLog;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the stored records to the collector, one POST (JSON body) each, on one background thread;
 * a record is deleted once the collector answered errno 0, and kept for the next send otherwise.
 */
public class RecordSender {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "OmegaSDK.RecordSender");
        t.setDaemon(true);
        return t;
    });

    public static void sendAllAsync() {
        EXECUTOR.execute(RecordSender::sendAll);
    }

    /**
     * @return how many records the collector took
     */
    public static synchronized int sendAll() {
        int sent = 0;
        for (File f : RecordStore.listRecords()) {
            if (!send(f)) {
                // Stopping at the first failure keeps the order: with records A, B and C, if B
                // fails then A is deleted, B and C stay, and the result is 1.
                break;
            }
            f.delete();
            sent++;
        }
        return sent;
    }

    private static boolean send(File record) {
        HttpURLConnection conn = null;
        try {
            byte[] body = FileUtils.readFileToByteArray(record);
            conn = (HttpURLConnection) new URL(OmegaConfig.UPLOAD_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            // Any status other than 200, even another 2xx, counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                OLog.w("collector answered " + conn.getResponseCode());
                return false;
            }
            String answer = IOUtils.toString(conn.getInputStream(), StandardCharsets.UTF_8);
            // A body that is not JSON throws and ends in the catch; a JSON body without errno
            // yields -1, also a failure.
            return new JSONObject(answer).optInt("errno", -1) == 0;
        } catch (Exception e) {
            OLog.w("send record failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
