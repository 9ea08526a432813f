/*
 * Sends one form request off the main thread and delivers its parsed answer back on it. execute
 * turns the parameters into strings, adds the session token and joins host and path. It then runs
 * the POST on a shared cached thread pool. The answer is parsed into a ParserCommonRsp and handed
 * to the callback through a main-looper Handler, as either notifyData or notifyError, never both.
 */
package com.melnodex.passenger.net;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.core.request.RequestHelper;
import com.melnodex.passenger.data.parsers.ParserCommonRsp;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One request of the order screens: the parameters are POSTed as a form (with the session token)
 * to {api host}{path}, e.g. "/taxi/comment"; the answer {"ret":{"code":..,"msg":..},"data":..}
 * is parsed into a {@link ParserCommonRsp} and handed to the callback on the main thread.
 */
public class ApiRequest {
    /**
     * Shared by all requests; the cached pool starts threads as needed and reuses idle ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void execute(final Map<String, ?> params, final int reqType, final RequestCallback callback, final String path) {
        final HashMap<String, String> form = new HashMap<String, String>();
        for (Map.Entry<String, ?> e : params.entrySet()) {
            // Values go through String.valueOf, so a null value is sent as "null".
            form.put(e.getKey(), String.valueOf(e.getValue()));
        }
        AppContext app = AppContext.getInstance();
        // A token parameter the caller supplies is kept as given.
        if (app.isLoggedIn() && !params.containsKey("token")) {
            form.put("token", app.getUser().user_token);
        }
        final String host = AppContext.getInstance().getApiHost();
        final String url = host.endsWith("/") && path.startsWith("/") ? host + path.substring(1) : host + path;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ParserCommonRsp parsed = null;
                RequestError error = null;
                try {
                    parsed = new ParserCommonRsp();
                    // Any failure here, network or JSON, lands in the catch below.
                    parsed.parseData(new JSONObject(RequestHelper.post(url, form)));
                } catch (Exception e) {
                    error = new RequestError(-1, String.valueOf(e));
                    // A partly parsed answer is discarded, so only the error is reported.
                    parsed = null;
                }
                final ParserCommonRsp answer = parsed;
                final RequestError failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer != null) {
                            // The caller's original parameters are passed back, not the string
                            // form with the token.
                            callback.notifyData(reqType, answer, params);
                        } else {
                            callback.notifyError(reqType, failure);
                        }
                    }
                });
            }
        });
    }

}
