// Stand-in for the Tencent map SDK network helper of the same name (com.tencent.tencentmap.mapsdk.maps.model.NetUtil):
// plain HTTP GET/POST returning the body bytes.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetUtil {
    private static final int TIMEOUT = 15000;

    public static class NetResponse2 {
        public int statusCode;
        public byte[] bytResponse;
    }

    private NetUtil() {
    }

    public static void initNet(Context context) {
    }

    public static NetResponse2 doGet2(String url) throws IOException {
        return request(url, null, null);
    }

    public static NetResponse2 doPost2(String url, String userAgent, byte[] body) throws IOException {
        return request(url, userAgent, body == null ? new byte[0] : body);
    }

    private static NetResponse2 request(String url, String userAgent, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT);
        c.setReadTimeout(TIMEOUT);
        if (userAgent != null) {
            c.setRequestProperty("User-Agent", userAgent);
        }
        if (body != null) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        NetResponse2 response = new NetResponse2();
        response.statusCode = c.getResponseCode();
        try (InputStream in = response.statusCode < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while (in != null && (n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            response.bytResponse = buf.toByteArray();
        } finally {
            c.disconnect();
        }
        return response;
    }
}
