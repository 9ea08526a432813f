/*
 * Runs each pull as a task on one background thread, so pulls happen one after another and the
 * saved timestamp is never read and advanced by two pulls at once. A task builds the request from
 * the saved timestamp, fetches it with get and checks errno. It then turns the messages array into
 * Message and Extra objects with parse and hands them to store, which saves those with an extra,
 * lights red dots and saves the newest timestamp. Any exception along that path ends in onFailure,
 * and no message is reported.
 */
package com.didi.message.library.pull;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.didi.message.library.bean.Extra;
import com.didi.message.library.bean.Message;
import com.didi.message.library.db.MessageDbManager;
import com.didi.message.library.push.MessageCallback;
import com.didi.message.library.push.RedControl;
import com.didi.message.library.util.PrefsUtil;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pulls the messages newer than the last pull from the message server (GET msgcenter/pull), stores
 * notices and activities in message.db, lights the red dot of each type that got new messages and
 * remembers the newest timestamp. The callback runs on the pull thread: onMessages with the new
 * messages, onComplete when there were none, onFailure when the request failed.
 */
public class MessagePuller {

    private static final String TAG = "MessagePuller";
    /**
     * volatile so that a URL set on one thread is seen by the pull thread when it builds the next
     * request.
     */
    private static volatile String baseUrl = "https://msg.example/";
    /**
     * One worker thread, so queued pulls run in submission order and never in parallel.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** Base URL of the message server, with a trailing slash. */
    public static void setBaseUrl(String url) {
        // Adds a missing slash, e.g. a base ending in "api" becomes "api/", so that
        // "msgcenter/pull" is appended as a path; a null url throws NullPointerException.
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void pullMessages(Context context, final long phone, final String token, final double lng,
                                    final double lat, final MessageCallback callback) {
        // Only the application context goes into the task, so the queued work holds no reference
        // to the caller's context, which may be an activity.
        final Context appContext = context.getApplicationContext();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<Message> messages;
                try {
                    // The server is asked only for messages after this saved timestamp; store
                    // advances it after a successful pull.
                    long since = PrefsUtil.getLong2(appContext, PrefsUtil.KEY_TIMESTAMP);
                    String url = Uri.parse(baseUrl + "msgcenter/pull").buildUpon()
                            .appendQueryParameter("phone", String.valueOf(phone))
                            .appendQueryParameter("token", token == null ? "" : token)
                            .appendQueryParameter("lng", String.valueOf(lng))
                            .appendQueryParameter("lat", String.valueOf(lat))
                            .appendQueryParameter("timestamp", String.valueOf(since))
                            .build().toString();
                    JSONObject reply = new JSONObject(get(url));
                    // A reply without errno counts as -1, so only an explicit errno of 0 is
                    // success; anything else throws, and errmsg ends up in the failure log.
                    if (reply.optInt("errno", -1) != 0) {
                        throw new IllegalStateException(reply.optString("errmsg"));
                    }
                    // store runs before any callback, so by the time onMessages fires the messages
                    // are saved and the timestamp has advanced.
                    messages = parse(reply.optJSONArray("messages"));
                    store(appContext, messages);
                } catch (Exception e) {
                    Log.e(TAG, "pull failed", e);
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                // A successful pull with no callback simply ends, because the data is already
                // stored.
                if (callback == null) {
                    return;
                }
                // An empty list, from a missing or empty messages array, reports onComplete
                // instead of calling onMessages with nothing in it.
                if (messages.isEmpty()) {
                    callback.onComplete();
                } else {
                    callback.onMessages(messages);
                }
            }
        });
    }

    private static void store(Context context, List<Message> messages) {
        // newest starts at the saved timestamp, so it never moves backwards: a saved 100 with
        // messages at 120 and 90 gives 120, and with no newer message it stays 100.
        long newest = PrefsUtil.getLong2(context, PrefsUtil.KEY_TIMESTAMP);
        // A message without an extra (a plain notice) is not stored: a stored message points at
        // its extra's row.
        List<Message> stored = new ArrayList<>();
        for (Message m : messages) {
            if (m.getTimestamp() != null && m.getTimestamp() > newest) {
                newest = m.getTimestamp();
            }
            if (m.getType() != null) {
                // The dot is set for every typed message, stored or not; RedControl ignores types
                // without a key, such as 3.
                RedControl.INSTANCE.setRedDot(context, m.getType(), true);
            }
            if (m.getExtra() != null) {
                stored.add(m);
            }
        }
        // Runs even with an empty list, and the timestamp is saved only after it, so an exception
        // here keeps the old timestamp and leads to onFailure.
        MessageDbManager.getInstance(context).updateMessages(stored);
        PrefsUtil.putLong(context, PrefsUtil.KEY_TIMESTAMP, newest);
    }

    private static List<Message> parse(JSONArray array) {
        List<Message> list = new ArrayList<>();
        // A reply without a messages array yields an empty list, which the caller reports as
        // onComplete.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped.
            if (o == null) {
                continue;
            }
            Message m = new Message();
            m.setMsgId(o.optString("msg_id"));
            m.setTitle(o.optString("title"));
            m.setContent(o.optString("content"));
            // The isNull check turns a missing or JSON null sname into an empty string.
            m.setSname(o.isNull("sname") ? "" : o.optString("sname"));
            // optInt and optLong give 0 for a missing key, so type and timestamp are never null
            // after parsing; a missing type becomes 0, which has no red-dot key.
            m.setType(o.optInt("type"));
            m.setTimestamp(o.optLong("timestamp"));
            m.setBid(o.optString("bid"));
            JSONObject e = o.optJSONObject("extra");
            if (e == null) {
                // A message without an extra is still returned to the callback, but store leaves
                // it out of the database.
                list.add(m);
                continue;
            }
            // The extra keeps the server's id, which the stored message points at.
            Extra extra = new Extra();
            extra.setId(e.optLong("id"));
            // has() keeps an absent integer field null instead of 0; the string fields use a null
            // fallback for the same reason.
            extra.setTemplateType(e.has("template_type") ? e.optInt("template_type") : null);
            extra.setTips(e.optString("tips", null));
            extra.setBelowTitle(e.optString("below_title", null));
            extra.setImageUrl(e.optString("image_url", null));
            extra.setContent(e.optString("content", null));
            extra.setStartPlace(e.optString("start_place", null));
            extra.setEndPlace(e.optString("end_place", null));
            extra.setPrice(e.optString("price", null));
            extra.setAction(e.optString("action", null));
            extra.setExtraData(e.optString("extra_data", null));
            extra.setOrderId(e.optString("order_id", null));
            extra.setOrderType(e.has("order_type") ? e.optInt("order_type") : null);
            extra.setRole(e.has("role") ? e.optInt("role") : null);
            extra.setRideId(e.optString("ride_id", null));
            extra.setLineId(e.optString("line_id", null));
            m.setExtra(extra);
            list.add(m);
        }
        return list;
    }

    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 10 s to connect and 10 s between reads; a timeout throws and ends in onFailure.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Codes of 400 and above read the error stream, so an error body still reaches the errno
        // check; a null stream gives "", which fails JSON parsing.
        try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            return in == null ? "" : IOUtils.toString(in, "UTF-8");
        } finally {
            // Runs after the stream is closed, whether reading succeeded or not.
            conn.disconnect();
        }
    }
}
