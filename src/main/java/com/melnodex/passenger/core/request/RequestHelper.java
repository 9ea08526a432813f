/*
 * Sends numbered requests on a thread pool and turns each answer into a model through a
 * code-to-class table. Each request is logged to the upload table, then delivered on the main
 * thread either to a per-request callback or to the event bus. Status codes 101, 601 and 602 get
 * special handling on the bus path. The static post method is also used by PushManager's polling
 * loop.
 */
package com.melnodex.passenger.core.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.melnodex.passenger.core.ApiResponse;
import com.melnodex.passenger.core.AppContext;
import com.melnodex.passenger.data.parsers.BaseParser;
import com.melnodex.passenger.data.parsers.PriceEstParser;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.ActivityList;
import com.melnodex.passenger.model.data.Advertisement;
import com.melnodex.passenger.model.data.BestCar;
import com.melnodex.passenger.model.data.CreateOrder;
import com.melnodex.passenger.model.data.CustomerIndex;
import com.melnodex.passenger.model.data.CustomerInfo;
import com.melnodex.passenger.model.data.OrderStatusInfo;
import com.melnodex.passenger.model.data.PlaceOrder;
import com.melnodex.passenger.model.data.TripList;
import com.melnodex.passenger.model.data.UpLoadData;
import com.melnodex.passenger.model.data.UpdataAppData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * Sends the DHF requests. Each request has a numeric code; it is POSTed as a form to
 * {api host}dhf/{code} with the session token, and the answer
 * {"status":{"code":..,"message":..},"data":{..}} comes back as an {@link ApiResponse} whose data
 * is the code's model. The answer is posted on the bus as BusEvent(code, response); without an
 * answer BusEvent(10101, StatusEvent) is posted. Every request is logged for the log upload.
 */
public class RequestHelper {
    /**
     * A code without an entry still yields an ApiResponse with its status, but with no data set.
     */
    private static final Map<Integer, Class<?>> MODELS = new HashMap<Integer, Class<?>>();

    static {
        // the city list, airport list and app configuration: the codes under which the service
        // configuration (SocketConfigParser) names their versions
        MODELS.put(80, com.melnodex.passenger.data.parsers.CityListParser.class);
        MODELS.put(81, com.melnodex.passenger.data.parsers.AirportListParser.class);
        MODELS.put(82, com.melnodex.passenger.data.parsers.CommonConfigParser.class);
        // Several codes share a model class, such as 113 and 116, or 1205 and 2205.
        MODELS.put(113, CustomerIndex.class);
        MODELS.put(116, CustomerIndex.class);
        MODELS.put(202, PriceEstParser.class);
        MODELS.put(211, TripList.class);
        MODELS.put(219, ActivityList.class);
        MODELS.put(222, BestCar.class);
        MODELS.put(241, OrderStatusInfo.class);
        MODELS.put(605, UpdataAppData.class);
        MODELS.put(802, CreateOrder.class);
        MODELS.put(1000, Advertisement.class);
        MODELS.put(1001, Advertisement.class);
        MODELS.put(1106, CustomerInfo.class);
        MODELS.put(1205, PlaceOrder.class);
        MODELS.put(2205, PlaceOrder.class);
    }

    /**
     * Last resort in toModel for classes that are neither parsers nor built from a JSONObject.
     */
    private static final Gson GSON = new Gson();
    /**
     * Each request runs on its own pooled thread, so answers to different requests can arrive in
     * any order.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AppContext appContext;

    public RequestHelper(AppContext appContext) {
        this.appContext = appContext;
    }

    /**
     * Same as the two-argument send; both deliver through the bus.
     */
    public void request(int code, Map<String, String> params) {
        send(code, params, null);
    }

    public void send(int code, Map<String, String> params) {
        send(code, params, null);
    }

    /**
     * Values are turned into text with String.valueOf, so 3 becomes "3" and a null value becomes
     * "null", not the empty string post uses.
     */
    public void sendRequest(int code, Map<String, ?> params) {
        HashMap<String, String> p = new HashMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                p.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        send(code, p, null);
    }

    public void send(final int code, Map<String, String> params, final RequestCallback callback) {
        // The caller's map is copied, so later changes to it do not reach the worker, and adding
        // the token does not alter it.
        final HashMap<String, String> form = new HashMap<String, String>();
        if (params != null) {
            form.putAll(params);
        }
        // A token given in params is kept. Otherwise the session token is added only when a user
        // is logged in.
        if (appContext.isLoggedIn() && !form.containsKey("token")) {
            form.put("token", appContext.getUser().user_token);
        }
        // The host is joined without a separator, so the URL for code 241 is the API host followed
        // directly by "dhf/241".
        final String url = appContext.getApiHost() + "dhf/" + code;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                String body = null;
                String error = null;
                try {
                    // Connection failures, timeouts and non-200 answers all leave body null with
                    // the exception text as the error.
                    body = post(url, form);
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                ApiResponse response = null;
                if (body != null) {
                    try {
                        // If the body is not JSON or the model fails to build, response stays
                        // null, and the request is reported like one with no answer.
                        response = parse(code, body);
                        response.params = form;
                    } catch (Exception e) {
                        error = String.valueOf(e);
                        android.util.Log.w("RequestHelper", "answer to " + code + " not understood", e);
                    }
                }
                // Code 608 is never written to the upload log.
                if (code != 608) {
                    // The logged result is 2 with no usable answer, 0 when the status code is 0,
                    // and 1 for any other status. An answer with status 101 is logged as 1.
                    log(code, form, body, start, response == null ? 2 : response.status.code == 0 ? 0 : 1, error);
                }
                final ApiResponse answer = response;
                final String message = error;
                // Delivery hops to the main thread, so callbacks and bus subscribers run there.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(code, answer, message, callback);
                    }
                });
            }
        });
    }

    /**
     * A null response becomes StatusEvent(code, -1, null). With a callback, all status handling
     * below is skipped: the callback gets 101, 601 and 602 answers as they are, and the user is
     * not cleared.
     */
    private void deliver(int code, ApiResponse response, String error, RequestCallback callback) {
        if (response == null) {
            StatusEvent failure = new StatusEvent(code, -1, null);
            if (callback != null) {
                callback.onError(failure);
            } else {
                EventBus.getDefault().post(new BusEvent(10101, failure));
            }
            return;
        }
        if (callback != null) {
            callback.onResponse(response);
            return;
        }
        // No return follows, so for 601 or 602 the bus gets bus event 10101 and then also the
        // code's own event.
        if (response.status.code == 601 || response.status.code == 602) {
            EventBus.getDefault().post(new BusEvent(10101, new StatusEvent(code, response.status.code, response.status.message)));
        }
        // For 101 the user is cleared and only bus event 10017 is posted; the code's own event is
        // not sent.
        if (response.status.code == 101) {
            // the session is no longer valid on the server
            appContext.setUser(null);
            EventBus.getDefault().post(new BusEvent(10017, response.status.message));
            return;
        }
        EventBus.getDefault().post(new BusEvent(code, response));
    }

    /**
     * A body that is not JSON throws. Data is turned into a model only when a data object exists,
     * the code has a model and the status code is 0; otherwise data is left unset.
     */
    static ApiResponse parse(int code, String body) throws Exception {
        JSONObject json = new JSONObject(body);
        ApiResponse response = new ApiResponse();
        response.requestType = code;
        response.json = body;
        JSONObject status = json.optJSONObject("status");
        if (status != null) {
            response.status.code = status.optInt("code");
            response.status.message = status.optString("message");
        }
        JSONObject data = json.optJSONObject("data");
        Class<?> model = MODELS.get(code);
        if (data != null && model != null && response.status.code == 0) {
            response.setData(toModel(model, data));
        }
        return response;
    }

    /**
     * A BaseParser subclass is built with its no-argument constructor and fed the data. Any other
     * class is tried with a public JSONObject constructor, then with Gson on the data's text.
     */
    private static Object toModel(Class<?> model, JSONObject data) throws Exception {
        if (BaseParser.class.isAssignableFrom(model)) {
            BaseParser parser = (BaseParser) model.newInstance();
            parser.parseData(data);
            return parser;
        }
        try {
            Constructor<?> c = model.getConstructor(JSONObject.class);
            return c.newInstance(data);
        } catch (NoSuchMethodException notJson) {
            return GSON.fromJson(data.toString(), model);
        }
    }

    /** POSTs the form to the URL and gives the answer's text; any status but 200 is an error. */
    public static String post(String url, Map<String, String> form) throws Exception {
        // Keys and values are URL-encoded as UTF-8, and a null value is sent as an empty value.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each get 15 s, so a stalled server fails after about 30 s at
        // most.
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(sb.toString().getBytes("UTF-8"));
        out.close();
        // Any status but 200 throws without reading the answer's body.
        if (c.getResponseCode() != 200) {
            throw new java.io.IOException("HTTP " + c.getResponseCode());
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toString("UTF-8");
    }

    /**
     * Records one request in the upload table. Any RuntimeException, such as a DAO failure or
     * missing city info, is ignored so a failed log row never stops delivery.
     */
    private void log(int code, Map<String, String> form, String body, long start, int retType, String error) {
        try {
            UpLoadData row = new UpLoadData();
            row.serviceName = String.valueOf(code);
            HashMap<String, String> shown = new HashMap<String, String>(form);
            // The token is removed only from the copy being logged; the form kept in
            // response.params still has it.
            shown.remove("token");
            row.param = new JSONObject(shown).toString();
            row.result = body;
            row.reqTime = start;
            row.respTime = System.currentTimeMillis();
            row.retType = retType;
            row.errorInfo = error;
            row.cityId = appContext.getCityInfo().cityId;
            appContext.getDbHelper().getRuntimeExceptionDao(UpLoadData.class).create(row);
        } catch (RuntimeException e) {
            // the log is best effort
        }
    }
}
