/*
 * Stand-in for the mobile-gateway client library the Alipay data tunnel is built on (not available
 * from a registry): only the members the tunnel calls.
 */
package com.gateway.http;

import android.content.Context;

import com.gateway.transport.Request;
import com.gateway.transport.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs requests with HttpURLConnection on its own threads. */
public class NetworkClient {
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public NetworkClient(Context context) {
    }

    public Future<Response> execute(final Request request) {
        return executor.submit(() -> {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            try {
                conn.setRequestMethod(request.getMethod());
                for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
                if (request.getBody().length > 0) {
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(request.getBody());
                    }
                }
                int code = conn.getResponseCode();
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                }
                return new Response(code, body.toByteArray());
            } finally {
                conn.disconnect();
            }
        });
    }

    public void close() {
        executor.shutdown();
    }
}
