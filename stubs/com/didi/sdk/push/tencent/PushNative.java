/*
 * Stand-in for the push long-connection native library (libpush.so), whose protocol is not available: Push's
 * native methods come here. The connection is a local HTTP link to the backend stand-in (stubs/server PushRoutes):
 * connect = POST push/link/connect (phone, token, role), uplink frames = POST push/link/send, downlink frames =
 * long-poll GET push/link/poll on the loop thread. Events go back through Push.callback as the native library
 * reports them: 0 connection code (0 connected, -11 link lost, -17 refused), 1 request done, 2 frame received.
 */
package com.didi.sdk.push.tencent;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

final class PushNative {

    private static final String TAG = "TPush";
    private static final int CODE_OK = 0;
    private static final int CODE_LINK_LOST = -11;
    private static final int CODE_REFUSED = -17;

    private static final Object LOCK = new Object();
    private static volatile String base;
    private static volatile String session;
    private static volatile boolean looping;
    private static volatile Thread loopThread;
    private static volatile int connectGeneration;

    private PushNative() {
    }

    static int init(Push push, Context context) {
        return 0;
    }

    /** The link's timeouts and back-off are the HTTP client's own: nothing to set. */
    static int config() {
        return 0;
    }

    /** Files have no channel of their own: opening or closing it always succeeds. */
    static int setFileChannel() {
        return 0;
    }

    /** The backend stand-in has no file server: a file transfer is refused. */
    static int transferFile() {
        return -1;
    }

    static int startConnChannel(final Push push, String ip, int port, final int role, final String phone,
                                final String token, final byte[] userAgent) {
        final String url = "http://" + ip + ":" + port + "/";
        final int generation;
        synchronized (LOCK) {
            base = url;
            session = null;
            generation = ++connectGeneration;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                try {
                    String body = "phone=" + Uri.encode(phone) + "&token=" + Uri.encode(token) + "&role=" + role
                            + "&ua=" + Uri.encode(Base64.encodeToString(userAgent, Base64.NO_WRAP));
                    JSONObject reply = new JSONObject(http("POST", url + "push/link/connect", body));
                    if (reply.optInt("errno", -1) == 0) {
                        synchronized (LOCK) {
                            if (generation != connectGeneration) {
                                return;
                            }
                            session = reply.getString("session");
                            LOCK.notifyAll();
                        }
                        code = CODE_OK;
                    } else {
                        code = CODE_REFUSED;
                    }
                } catch (Exception e) {
                    Log.d(TAG, "connect failed: " + e);
                    code = CODE_LINK_LOST;
                }
                push.callback(0, code, null, null);
            }
        }, "TPush-connect").start();
        return 0;
    }

    static int stopConnChannel() {
        synchronized (LOCK) {
            session = null;
            connectGeneration++;
        }
        return 0;
    }

    /** Runs the receive loop on the calling thread until stopLoop. */
    static int startLoop(Push push) {
        synchronized (LOCK) {
            looping = true;
            loopThread = Thread.currentThread();
        }
        while (looping && loopThread == Thread.currentThread()) {
            String s;
            synchronized (LOCK) {
                s = session;
                if (s == null) {
                    try {
                        LOCK.wait(500);
                    } catch (InterruptedException e) {
                        break;
                    }
                    continue;
                }
            }
            try {
                JSONObject reply = new JSONObject(http("GET", base + "push/link/poll?session=" + Uri.encode(s), null));
                if (reply.optInt("errno", -1) != 0) {
                    lose(push, s);
                    continue;
                }
                JSONArray frames = reply.optJSONArray("frames");
                for (int i = 0; frames != null && i < frames.length(); i++) {
                    JSONObject f = frames.getJSONObject(i);
                    IPushCallback.Message m = new IPushCallback.Message(f.getInt("type"),
                            Base64.decode(f.optString("seq"), Base64.NO_WRAP), Base64.decode(f.optString("body"), Base64.NO_WRAP));
                    push.callback(2, 0, null, m.toBytes());
                }
            } catch (Exception e) {
                if (looping) {
                    lose(push, s);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ie) {
                        break;
                    }
                }
            }
        }
        return 0;
    }

    private static void lose(Push push, String s) {
        boolean lost;
        synchronized (LOCK) {
            lost = s.equals(session);
            if (lost) {
                session = null;
            }
        }
        if (lost) {
            push.callback(0, CODE_LINK_LOST, null, null);
        }
    }

    static int stopLoop() {
        synchronized (LOCK) {
            looping = false;
            session = null;
            connectGeneration++;
            LOCK.notifyAll();
        }
        return 0;
    }

    static int request(Push push, int msgType, byte[] body, int priority, byte[] seqId, boolean isCancel) {
        String s = session;
        if (s == null) {
            return -1;
        }
        try {
            String form = "session=" + Uri.encode(s) + "&type=" + msgType
                    + "&seq=" + Uri.encode(Base64.encodeToString(seqId == null ? new byte[0] : seqId, Base64.NO_WRAP))
                    + "&body=" + Uri.encode(Base64.encodeToString(body == null ? new byte[0] : body, Base64.NO_WRAP));
            JSONObject reply = new JSONObject(http("POST", base + "push/link/send", form));
            int code = reply.optInt("errno", -1);
            push.callback(1, code, null, new IPushCallback.Message(msgType, seqId, new byte[0]).toBytes());
            return code == 0 ? 0 : -1;
        } catch (Exception e) {
            lose(push, s);
            return -1;
        }
    }

    static boolean isConnected() {
        return looping && session != null;
    }

    static void destory() {
        stopLoop();
    }

    private static String http(String method, String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(15000);
        c.setRequestMethod(method);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }
}
