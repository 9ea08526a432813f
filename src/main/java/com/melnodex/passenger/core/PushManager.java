/*
 * Keeps the passenger's pushed state current by polling a push endpoint on a background daemon
 * thread and routing each returned frame by its message type. Configuration versions and notices
 * are handed to the main thread for AppContext and the event bus. Orders, accepted drivers and
 * order details are stored in three maps that share the instance lock with the read methods.
 * Callers call start with a host and port, read with getOrder, getOrderDetail and
 * takeAcceptedDrivers, and stop polling with release.
 */
package com.melnodex.passenger.core;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.passenger.core.request.RequestHelper;
import com.melnodex.passenger.data.OrderInfo;
import com.melnodex.passenger.data.VipDriver;
import com.melnodex.passenger.data.parsers.AnnounceParser;
import com.melnodex.passenger.data.parsers.SocketCommonParser;
import com.melnodex.passenger.data.parsers.SocketConfigParser;
import com.melnodex.passenger.data.parsers.SocketOrderDetailParser;
import com.melnodex.passenger.data.parsers.SocketOrderParser;
import com.melnodex.passenger.data.parsers.VIPDriverAcceptedParser;
import com.melnodex.passenger.model.BusEvent;
import com.melnodex.passenger.model.data.VIPDriverAccepted;
import com.melnodex.passenger.model.messagecenter.AnnounceProc;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The passenger's link to the server (address and port from the app configuration, request 82):
 * the frames the server pushes, each {"ret":{"code","msg"},"rspType","msgId","msgType","data"}
 * (SocketCommonParser), are asked for once a second with the session token. Their data is read by
 * the line's frame parsers and kept: the orders (SocketOrderParser), the drivers who accepted an
 * order (VIPDriverAcceptedParser), an order's last detail (SocketOrderDetailParser), the versions of
 * the configuration (SocketConfigParser, AppContext.serviceConfig: a changed list is asked again) and notices (AnnounceParser, kept in the
 * notice center, bus event 10023). The choose-driver screen's polls read what is kept.
 */
public class PushManager {
    /** The link's message types (this build's numbering: no file of the line names them). */
    public static final int MSG_CONFIG = 1;
    /**
     * receive compares these values with the frame's msgType; a frame whose type matches none of
     * them falls to the default branch and is dropped.
     */
    public static final int MSG_ORDERS = 2;
    public static final int MSG_DRIVER_ACCEPTED = 3;
    public static final int MSG_ORDER_DETAIL = 4;
    public static final int MSG_NOTICE = 5;

    /**
     * Runs the config and notice steps on the main thread; the order-state update in the orders
     * branch runs on the polling thread instead.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Keyed by order id; a later push for the same id replaces the earlier entry, and nothing in
     * this class removes entries, so they stay across release().
     */
    private final Map<Long, OrderInfo> orders = new HashMap<Long, OrderInfo>();
    /**
     * Keyed by the orderId text of the frame data; each list grows with every accepted frame until
     * takeAcceptedDrivers removes it, and a driver pushed twice is appended twice.
     */
    private final Map<String, List<VIPDriverAccepted>> accepted = new HashMap<String, List<VIPDriverAccepted>>();
    /**
     * Holds only the newest detail per order id; each detail push replaces the one before.
     */
    private final Map<Long, SocketOrderDetailParser> details = new HashMap<Long, SocketOrderDetailParser>();
    private Thread link;
    /**
     * Volatile so the polling thread sees release() set it to false without taking the lock that
     * start and release use.
     */
    private volatile boolean running;

    /** Opens the link to host:port unless it is open. */
    public synchronized void start(final String host, final int port) {
        // A second start while running is ignored, even with a different host or port. An empty
        // host or a port of 0 or below leaves the manager stopped, so start("", 8080) returns with
        // running still false.
        if (running || host == null || host.isEmpty() || port <= 0) {
            return;
        }
        running = true;
        link = new Thread(new Runnable() {
            @Override
            public void run() {
                // A beat without an AppContext instance or a logged-in user only sleeps, so
                // polling begins by itself once the user logs in.
                while (running) {
                    AppContext app = AppContext.instance;
                    if (app != null && app.isLoggedIn()) {
                        HashMap<String, String> form = new HashMap<String, String>();
                        form.put("token", app.getUser().user_token);
                        try {
                            receive(new JSONObject(RequestHelper.post("http://" + host + ":" + port + "/dhf/push", form)));
                        } catch (Exception e) {
                            // the link is tried again on the next beat
                        }
                    }
                    try {
                        // The pause is counted after the request returns, so one beat lasts one
                        // second plus the request time. A request can take up to about 30 s, given
                        // post's 15 s connect and 15 s read timeouts.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt during the sleep ends the thread; release() uses this to
                        // stop a sleeping loop.
                        return;
                    }
                }
            }
        }, "dhf-push");
        // As a daemon thread, it does not keep the process alive on its own.
        link.setDaemon(true);
        link.start();
    }

    /**
     * A missing "frames" array leaves everything unchanged. Because the method throws, an
     * exception on one frame stops the rest of that answer's frames from being handled.
     */
    void receive(JSONObject answer) throws Exception {
        JSONArray frames = answer.optJSONArray("frames");
        for (int i = 0; frames != null && i < frames.length(); i++) {
            SocketCommonParser frame = new SocketCommonParser();
            frame.parseData(frames.getJSONObject(i));
            JSONObject data = frame.getDataJsonObject();
            // The code is compared as the text "0", so a null or numeric-looking other value skips
            // the frame. A frame with no data object is skipped too.
            if (!"0".equals(frame.getStausParser().msgCode) || data == null) {
                continue;
            }
            switch (frame.msgType) {
                case MSG_CONFIG: {
                    final SocketConfigParser versions = new SocketConfigParser();
                    versions.parseData(data);
                    // The versions are parsed on the polling thread and only handed over on the
                    // main thread; if AppContext is gone by then, they are dropped.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (AppContext.instance != null) {
                                AppContext.instance.onConfigVersions(versions);
                            }
                        }
                    });
                    break;
                }
                case MSG_ORDERS: {
                    SocketOrderParser list = new SocketOrderParser();
                    list.parseData(data);
                    // HashMap is not thread-safe, so writes here take the same lock as the
                    // synchronized getters.
                    synchronized (this) {
                        for (OrderInfo o : list.socketOrderInfoList) {
                            orders.put(o.getOrderId(), o);
                            AppContext app = AppContext.instance;
                            // The ids are compared as text: order 1234 matches "1234" but not
                            // "01234". Only the order AppContext is currently tracking gets its
                            // status pushed into it.
                            if (app != null && String.valueOf(o.getOrderId()).equals(app.getOrderId())) {
                                app.setOrderState(o.getStatus());
                            }
                        }
                    }
                    break;
                }
                case MSG_DRIVER_ACCEPTED: {
                    VIPDriverAcceptedParser p = new VIPDriverAcceptedParser();
                    p.parseData(data);
                    VipDriver d = p.vipDriverInfo;
                    VIPDriverAccepted driver = new VIPDriverAccepted();
                    // The key comes from the raw frame data, not from the parsed driver. optString
                    // gives "" when orderId is missing, so such drivers collect under the empty
                    // key.
                    driver.orderId = data.optString("orderId");
                    driver.driverId = String.valueOf(d.getDriverId());
                    driver.name = d.getDriverName();
                    driver.phone = d.getDriverPhone();
                    driver.carPlateId = d.getDriverLicense();
                    driver.carModel = d.getCarModel();
                    driver.carColor = d.getCarColor();
                    // A NaN distance is stored as 0, so the screen gets a number either way.
                    driver.distance = Double.isNaN(d.getDistance()) ? 0 : d.getDistance();
                    driver.timeusage = d.getTimeusage();
                    driver.price = d.getPrice();
                    driver.star = d.getStar();
                    driver.orderCount = d.getOrderCount();
                    synchronized (this) {
                        // The list for an order is created on its first accepted driver, keeping
                        // drivers in arrival order.
                        List<VIPDriverAccepted> l = accepted.get(driver.orderId);
                        if (l == null) {
                            l = new ArrayList<VIPDriverAccepted>();
                            accepted.put(driver.orderId, l);
                        }
                        l.add(driver);
                    }
                    break;
                }
                case MSG_ORDER_DETAIL: {
                    SocketOrderDetailParser detail = new SocketOrderDetailParser();
                    detail.parseData(data);
                    synchronized (this) {
                        // The key is the id of the parsed orderInfo, not a field of the raw data.
                        details.put(detail.orderInfo.getOrderId(), detail);
                    }
                    break;
                }
                case MSG_NOTICE: {
                    final AnnounceParser notice = new AnnounceParser();
                    notice.parseData(data);
                    // On the main thread the notice is added to the notice center when an
                    // AppContext exists. Bus event 10023 is posted even when it does not.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            AppContext app = AppContext.instance;
                            if (app != null) {
                                AnnounceProc proc = new AnnounceProc(notice.announce);
                                proc.setNoticeCenter(app.getNoticeCenter());
                                app.getNoticeCenter().add(proc);
                            }
                            EventBus.getDefault().post(new BusEvent(10023, notice.announce));
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** The drivers who accepted the order since the last call, oldest first. */
    public synchronized List<VIPDriverAccepted> takeAcceptedDrivers(String orderId) {
        // Removing hands the stored list itself to the caller and empties the slot. If two drivers
        // accept, the first call returns both and the next returns an empty new list until more
        // accepted frames arrive.
        List<VIPDriverAccepted> l = accepted.remove(orderId);
        return l == null ? new ArrayList<VIPDriverAccepted>() : l;
    }

    /** The order as the server last pushed it, or null. */
    public synchronized OrderInfo getOrder(long orderId) {
        return orders.get(orderId);
    }

    /** The order's last detail the server pushed, or null. */
    public synchronized SocketOrderDetailParser getOrderDetail(long orderId) {
        return details.get(orderId);
    }

    /**
     * Clears running and interrupts a sleeping loop; a request already in flight still completes
     * its pass. The stored maps are not cleared, and running is false again afterwards, so start
     * can be called again.
     */
    public synchronized void release() {
        running = false;
        if (link != null) {
            link.interrupt();
            link = null;
        }
    }
}
