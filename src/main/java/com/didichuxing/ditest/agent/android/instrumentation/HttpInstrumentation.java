package com.didichuxing.ditest.agent.android.instrumentation;

import com.didichuxing.ditest.agent.android.DiDiApm;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;
import java.net.URLConnection;

/**
 * The calls instrumented classes make their requests through: while the APM network module is on,
 * each request is noted (url, time taken, status) in DiDiApm's transaction list.
 */
public final class HttpInstrumentation {

    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        if (connection != null && DiDiApm.getConfiguration().isApmNetEnable()) {
            DiDiApm.noteTransaction(String.valueOf(connection.getURL()), "open", 0, -1);
        }
        return connection;
    }

    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        if (!DiDiApm.getConfiguration().isApmNetEnable()) {
            return client.execute(request);
        }
        long start = System.currentTimeMillis();
        try {
            HttpResponse response = client.execute(request);
            DiDiApm.noteTransaction(String.valueOf(request.getURI()), request.getMethod(),
                    System.currentTimeMillis() - start, response.getStatusLine().getStatusCode());
            return response;
        } catch (IOException e) {
            DiDiApm.noteTransaction(String.valueOf(request.getURI()), request.getMethod(),
                    System.currentTimeMillis() - start, -1);
            throw e;
        }
    }
}
