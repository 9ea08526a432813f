/*
 * Stand-in for the IM SDK (com.didi.beatles.im), which is not published: its chat screen, plain: the session's
 * messages (the peer's from the push channel, the user's own), a field and a send button. A message is sent to
 * the backend stand-in (stubs/server, system property "stub.server.url": im/send) and shown once it took it.
 */
package com.didi.beatles.im.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.beatles.im.access.IMEngine;
import com.didi.beatles.im.manager.IMManager;
import com.didi.beatles.im.module.IMSessionModel;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class IMMessageActivity extends Activity {

    public static final String EXTRA_SESSION = "im_session_id";
    public static final String EXTRA_SELF_UID = "im_self_uid";
    public static final String EXTRA_PEER_NAME = "im_peer_name";
    public static final String EXTRA_ORDER = "im_order_id";

    private long sessionId;
    private LinearLayout list;
    private ScrollView scroll;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = getIntent().getLongExtra(EXTRA_SESSION, 0);
        float dp = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        String peer = getIntent().getStringExtra(EXTRA_PEER_NAME);
        title.setText(TextUtils.isEmpty(peer) ? "司机" : peer);
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        scroll = new ScrollView(this);
        scroll.setBackgroundColor(Color.parseColor("#F3F4F5"));
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding((int) (10 * dp), (int) (6 * dp), (int) (10 * dp), (int) (6 * dp));
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(this);
        input.setHint("输入消息");
        input.setSingleLine(true);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(input.getText().toString().trim());
            }
        });
        bar.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Messages arrive on the push channel's thread.
        IMEngine.getInstance(this).setOpenChat(sessionId, new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showMessages();
                    }
                });
            }
        });
        showMessages();
    }

    @Override
    protected void onDestroy() {
        IMEngine.getInstance(this).setOpenChat(sessionId, null);
        super.onDestroy();
    }

    private void showMessages() {
        float dp = getResources().getDisplayMetrics().density;
        list.removeAllViews();
        for (IMSessionModel.Message m : IMManager.getInstance().getSessionModel().getMessages(sessionId)) {
            TextView row = new TextView(this);
            row.setText(m.text);
            row.setTextSize(15);
            row.setPadding((int) (10 * dp), (int) (6 * dp), (int) (10 * dp), (int) (6 * dp));
            row.setTextColor(m.self ? Color.WHITE : Color.parseColor("#333333"));
            row.setBackgroundColor(m.self ? Color.parseColor("#FA8919") : Color.WHITE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = m.self ? Gravity.RIGHT : Gravity.LEFT;
            lp.topMargin = (int) (6 * dp);
            list.addView(row, lp);
        }
        scroll.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void send(final String text) {
        if (text.isEmpty()) {
            return;
        }
        final String base = System.getProperty("stub.server.url");
        final long selfUid = getIntent().getLongExtra(EXTRA_SELF_UID, 0);
        final String order = getIntent().getStringExtra(EXTRA_ORDER);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(base + "im/send?sid=" + sessionId + "&uid=" + selfUid
                            + "&oid=" + URLEncoder.encode(String.valueOf(order), "UTF-8")
                            + "&text=" + URLEncoder.encode(text, "UTF-8")).openConnection();
                    c.setConnectTimeout(5000);
                    c.setReadTimeout(5000);
                    try (InputStream in = c.getInputStream()) {
                        ok = c.getResponseCode() == 200;
                    } finally {
                        c.disconnect();
                    }
                } catch (Exception e) {
                    ok = false;
                }
                final boolean sent = ok;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sent) {
                            IMManager.getInstance().getSessionModel().addMessage(sessionId, true, text);
                            input.setText("");
                            showMessages();
                        } else {
                            Toast.makeText(IMMessageActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
