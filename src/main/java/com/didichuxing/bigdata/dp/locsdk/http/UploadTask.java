/*
 * Posts one request body over HTTP on its own thread and reports the result. run opens a
 * connection set up for a gzip-encoded form POST, writes request.body, and reads the full response
 * when the status is 200. Results go through an UploadTaskCallback, which logs them and forwards
 * them to the listener given at construction. The LocResponse passed in is handed back with each
 * result.
 */
package com.didichuxing.bigdata.dp.locsdk.http;

import com.didichuxing.bigdata.dp.locsdk.LocLog;
import com.didichuxing.bigdata.dp.locsdk.LocResponse;
import com.didichuxing.ditest.agent.android.instrumentation.HttpInstrumentation;
import com.didichuxing.ditest.agent.android.instrumentation.Instrumented;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@Instrumented
public class UploadTask extends Thread {
    private final UploadRequest request;
    private LocResponse taskInfo;
    /**
     * Package-visible so UploadTaskCallback can forward results to it; may be null.
     */
    final UploadCallback listener;

    /**
     * Set at the start of run; volatile so a read from another thread sees the connection this
     * thread opened.
     */
    private volatile HttpURLConnection connection = null;

    /**
     * Used for both the connect and read timeouts, so each phase gets up to 2000 ms.
     */
    private int timeoutMillis = 2000;

    /**
     * Built during field initialization, before the constructor assigns listener; this works
     * because the callback reads owner.listener only when a result is delivered.
     */
    private UploadCallback callback = new UploadTaskCallback(this);


    public UploadTask(UploadCallback listener, UploadRequest request, LocResponse taskInfo) {
        this.request = request;
        this.listener = listener;
        this.taskInfo = taskInfo;
    }

    private HttpURLConnection openConnection() {
        HttpURLConnection connection = null;
        try {
            String url = request.url.trim();
            URL mURL = new URL(url);
            connection = (HttpURLConnection) HttpInstrumentation.openConnection(mURL.openConnection());

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setRequestProperty("User-Agent", "");
            connection.setRequestProperty("host", mURL.getHost());

            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            connection.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

            // The headers declare a gzip-encoded form body, but nothing here compresses, so
            // request.body must already be gzipped by whoever builds the request.
            connection.setRequestProperty("Content-Encoding", "gzip");

            connection.setRequestProperty("Encode-Version","1.0");

        } catch (MalformedURLException e) {
        } catch (IOException e) {
        }
        // On a malformed URL or an I/O error this returns whatever was assigned so far, which is
        // null if opening failed; run reports null as failure code 0.
        return connection;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 6 KB chunks until end of stream, then closes in.
        byte[] bs = new byte[6 * 1024];
        int charc = -1;
        while ((charc = in.read(bs)) != -1) {
            out.write(bs, 0, charc);
        }
        in.close();
        return out.toByteArray();
    }

    @Override
    public void run() {
        connection = openConnection();
        if (connection == null) {

            // Code 0 marks that no connection could be opened.
            callback.onFailure(0, taskInfo);
        } else {
            try {
                DataOutputStream outputStream = new DataOutputStream(
                        connection.getOutputStream());

                // Writing to the output stream starts the request, so the connect call below has
                // no further effect on an already connected connection.
                outputStream.write(request.body);

                outputStream.flush();
                outputStream.close();

                connection.connect();

                int status = connection.getResponseCode();

                // Only exactly 200 counts as success; other 2xx codes such as 204 are reported as
                // failures carrying the status.
                if (status == 200) {

                    byte[] bytes = readAll(connection.getInputStream());

                    callback.onSuccess(bytes, taskInfo);

                } else {

                    callback.onFailure(status, taskInfo);
                }
            } catch (IOException e) {
                LocLog.logException(e);
                // -1 separates I/O and security exceptions from HTTP status failures and from 0.
                callback.onFailure(-1, taskInfo);
            } catch (SecurityException se) {
                LocLog.logException(se);
                callback.onFailure(-1, taskInfo);
            }
        }
    }
}
