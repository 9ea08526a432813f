package com.melnodex.passenger.net;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request of the order screens: the parameters are POSTed as a form (with the session token)
 * to {api host}{path}, e.g. "/taxi/comment"; the answer {"ret":{"code":..,"msg":..},"data":..}
 * is parsed into a {@link ParserCommonRsp} and handed to the callback on the main thread.
 */
public class ApiRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void execute(final Map<String, ?> params, final int reqType, final RequestCallback callback, final String path) {
        final StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                append(form, e.getKey(), String.valueOf(e.getValue()));
            }
            AppContext app = AppContext.getInstance();
            if (app.isLoggedIn() && !params.containsKey("token")) {
                append(form, "token", app.getUser().user_token);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        final String host = AppContext.getInstance().getApiHost();
        final String url = host.endsWith("/") && path.startsWith("/") ? host + path.substring(1) : host + path;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ParserCommonRsp parsed = null;
                RequestError error = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(15000);
                    c.setReadTimeout(15000);
                    c.setDoOutput(true);
                    c.setRequestMethod("POST");
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = c.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    if (c.getResponseCode() != 200) {
                        error = new RequestError(c.getResponseCode(), null);
                    } else {
                        InputStream in = c.getInputStream();
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] b = new byte[4096];
                        int n;
                        while ((n = in.read(b)) > 0) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                        parsed = new ParserCommonRsp();
                        parsed.parseData(new JSONObject(buf.toString("UTF-8")));
                    }
                } catch (Exception e) {
                    error = new RequestError(-1, String.valueOf(e));
                    parsed = null;
                }
                final ParserCommonRsp answer = parsed;
                final RequestError failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            callback.notifyData(reqType, answer, params);
                        } else {
                            callback.notifyError(reqType, failure);
                        }
                    }
                });
            }
        });
    }

    private static void append(StringBuilder form, String key, String value) throws Exception {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }
}
