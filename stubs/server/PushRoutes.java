/*
 * Backend stand-in, push part: the message-centre server (messages the backend sends, pulled by the app's message
 * library) and the push long-connection server the app's push channel (PushNative) links to over local HTTP:
 * connect / long-poll / send. The server keeps every frame the app sends and answers from what it holds: heartbeats,
 * order-state queries (order states the backend set) and nearby/assigned-driver queries (drivers the backend set).
 * Also the push service's device side: the push id upload and the link's authentication (by the signed-in user's
 * token), and the GeTui and MiPush services the stand-in SDKs link to (their stand-in steps send a message).
 */
package server;

import com.didi.next.psnger.net.push.protobuffer.BinaryMsg;
import com.didi.next.psnger.net.push.protobuffer.CollectSvrCoordinateReq;
import com.didi.next.psnger.net.push.protobuffer.DiverLocation;
import com.didi.next.psnger.net.push.protobuffer.DispatchMessageType;
import com.didi.next.psnger.net.push.protobuffer.GulfstreamPassengerDriverLocReq;
import com.didi.next.psnger.net.push.protobuffer.MsgType;
import com.didi.next.psnger.net.push.protobuffer.PassengerDiverLocGetByIdReq;
import com.didi.next.psnger.net.push.protobuffer.PassengerDiverLocGetReq;
import com.didi.next.psnger.net.push.protobuffer.PassengerOrderGetReq;
import com.didi.next.psnger.net.push.protobuffer.PassengerOrderStatusReq;
import com.didi.next.psnger.net.push.protobuffer.PushMessageType;
import com.didi.sdk.push.protobuffer.RspMsg;
import com.didi.sdk.push.tencent.PushMsg;
import com.squareup.wire.Wire;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Registers routes on a StubServer whose state all lives in the server's store under fixed keys:
 * open links with per-link frame queues, every uplink frame, pushed order states, driver tracks,
 * message-centre messages, push ids, tokens, receipts and per-client SDK queues. register must run
 * before any other method, because each accessor casts the store entry that register puts. Backend
 * routes build protobuf frames and add them to the queues of matching links. A phone matches
 * itself or itself plus "_" and a suffix, and a null phone matches every link. Poll routes wait up
 * to one second for a first frame, then drain the rest.
 */
public final class PushRoutes {

    private static final String MESSAGES = "msgcenter.messages";
    private static final AtomicLong IDS = new AtomicLong(1);

    private static final String LINKS = "push.links";
    private static final String UPLINK = "push.uplink";
    private static final String ORDER_STATES = "push.orderStates";
    private static final String DRIVERS = "push.drivers";

    /** One connected app. */
    public static final class Link {
        public final String session;
        public final String phone;
        public final String token;
        final LinkedBlockingQueue<Map<String, Object>> frames = new LinkedBlockingQueue<>();

        Link(String session, String phone, String token) {
            this.session = session;
            this.phone = phone;
            this.token = token;
        }
    }

    /** One frame the app sent: frame type, and for dispatch/collect envelopes the inner type and payload. */
    public static final class Uplink {
        public final String phone;
        public final int type;
        public final byte[] body;
        public final Integer innerType;
        public final byte[] payload;

        Uplink(String phone, int type, byte[] body, Integer innerType, byte[] payload) {
            this.phone = phone;
            this.type = type;
            this.body = body;
            this.innerType = innerType;
            this.payload = payload;
        }
    }

    private PushRoutes() {
    }

    public static void register(StubServer s) {
        s.store.put(MESSAGES, Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
        s.store.put(LINKS, new ConcurrentHashMap<String, Link>());
        s.store.put(UPLINK, Collections.synchronizedList(new ArrayList<Uplink>()));
        s.store.put(ORDER_STATES, new ConcurrentHashMap<String, PassengerOrderStatusReq>());
        s.store.put(DRIVERS, Collections.synchronizedList(new ArrayList<DiverLocation>()));
        registerDevicePush(s);

        // The app's push channel opens a session (phone + token: the token must be one sign-in issued to the phone).
        s.route("push/link/connect", (call, server) -> {
            String phone = call.param("phone");
            String token = call.param("token");
            if (phone == null || phone.isEmpty() || signedIn(call, server, phone) == null) {
                return StubServer.error(-17, "auth failed");
            }
            Link link = new Link(UUID.randomUUID().toString(), phone, token);
            links(server).put(link.session, link);
            return StubServer.ok("session", link.session);
        });

        // Long poll: frames waiting for the session (up to about one second).
        s.route("push/link/poll", (call, server) -> {
            Link link = links(server).get(String.valueOf(call.param("session")));
            if (link == null) {
                return StubServer.error(-11, "no such session");
            }
            List<Map<String, Object>> out = new ArrayList<>();
            Map<String, Object> first = link.frames.poll(1000, TimeUnit.MILLISECONDS);
            if (first != null) {
                out.add(first);
                link.frames.drainTo(out);
            }
            return StubServer.ok("frames", out);
        });

        // A frame from the app.
        s.route("push/link/send", (call, server) -> {
            Link link = links(server).get(String.valueOf(call.param("session")));
            if (link == null) {
                return StubServer.error(-11, "no such session");
            }
            int type = Integer.parseInt(call.param("type"));
            byte[] body = Base64.getDecoder().decode(call.params.getOrDefault("body", ""));
            onUplink(server, link, type, body);
            return StubServer.ok();
        });

        // The backend pushes to an app: frame type (or app-push type) and base64 body, to a phone or to everyone.
        s.route("push/send", (call, server) -> {
            byte[] body = Base64.getDecoder().decode(call.params.getOrDefault("body", ""));
            String phone = call.param("phone");
            if (call.param("push_type") != null) {
                appPush(server, phone, Integer.parseInt(call.param("push_type")), body);
            } else {
                deliver(server, phone, Integer.parseInt(call.param("type")), body);
            }
            return StubServer.ok();
        });

        // The backend changes an order's state (status, sub_status, driver, driver position) and pushes it.
        s.route("push/order_state", (call, server) -> {
            PassengerOrderStatusReq.Builder b = new PassengerOrderStatusReq.Builder().oid(call.param("oid"))
                    .status(Integer.parseInt(call.params.getOrDefault("status", "0")))
                    .sub_status(Integer.parseInt(call.params.getOrDefault("sub_status", "0")))
                    .time_out(Integer.parseInt(call.params.getOrDefault("time_out", "0")))
                    .driver_num(Integer.parseInt(call.params.getOrDefault("driver_num", "0")));
            if (call.param("driver_name") != null) {
                b.driver_info(new com.didi.next.psnger.net.push.protobuffer.DriverInfo.Builder()
                        .driver_name(call.param("driver_name")).driver_card(call.params.getOrDefault("driver_card", ""))
                        .driver_company(call.params.getOrDefault("driver_company", ""))
                        .driver_headPic(call.params.getOrDefault("driver_head_pic", ""))
                        .driver_phone(call.params.getOrDefault("driver_phone", ""))
                        .car_type(call.param("car_type"))
                        .driver_id(Long.parseLong(call.params.getOrDefault("driver_id", "0"))).build());
            }
            if (call.param("lat") != null && call.param("lng") != null) {
                b.driver_pos(new com.didi.next.psnger.net.push.protobuffer.DriverPos.Builder()
                        .pos(coordinate(call.param("lat"), call.param("lng"))).build());
            }
            setOrderState(server, b.build(), call.param("phone"));
            return StubServer.ok();
        });

        // The backend moves the driver of an order (a driver-position frame) and keeps the driver's track.
        s.route("push/driver_pos", (call, server) -> {
            com.didi.next.psnger.net.push.protobuffer.PeerCoordinateInfo info =
                    new com.didi.next.psnger.net.push.protobuffer.PeerCoordinateInfo.Builder().local_id(call.param("oid"))
                            .coordinate(coordinate(call.param("lat"), call.param("lng")))
                            .distance(Integer.parseInt(call.params.getOrDefault("distance", "0")))
                            .wait_time(Integer.parseInt(call.params.getOrDefault("wait_time", "0"))).build();
            byte[] body = new com.didi.next.psnger.net.push.protobuffer.CdntSvrDownReq.Builder()
                    .peer_coordinate_infos(Collections.singletonList(info)).build().toByteArray();
            if (call.param("did") != null) {
                moveDriver(server, Long.parseLong(call.param("did")), Double.parseDouble(call.param("lat")),
                        Double.parseDouble(call.param("lng")));
            }
            return StubServer.ok("delivered", deliver(server, call.param("phone"), MsgType.kMsgTypeCdntSvrDownReq.getValue(), body));
        });

        // The backend drops every link (the channel goes down until the app reconnects).
        s.route("push/link/drop", (call, server) -> {
            dropLinks(server);
            return StubServer.ok();
        });

        // The backend sends a message to the message centre (title, content, type 1 activity / 2 notice, ...), for the
        // user of a phone (without one: for every user); plain=1 sends a plain notice, with no extra.
        s.route("msgcenter/send", (call, server) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            long id = IDS.getAndIncrement();
            m.put("msg_id", "m" + id);
            m.put("phone", call.param("phone"));
            m.put("title", call.param("title"));
            m.put("content", call.param("content"));
            m.put("sname", call.param("sname"));
            m.put("type", Integer.parseInt(call.params.getOrDefault("type", "2")));
            long ts = Math.max(System.currentTimeMillis(), lastTimestamp(server) + 1);
            m.put("timestamp", ts);
            m.put("bid", call.param("bid"));
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("id", id);
            extra.put("template_type", Integer.parseInt(call.params.getOrDefault("template_type", "2")));
            for (String k : new String[]{"tips", "below_title", "image_url", "start_place", "end_place", "price", "order_id"}) {
                if (call.param(k) != null) {
                    extra.put(k, call.param(k));
                }
            }
            extra.put("content", call.param("content"));
            if (!"1".equals(call.param("plain"))) {
                m.put("extra", extra);
            }
            messages(server).add(m);
            return StubServer.ok("msg_id", m.get("msg_id"));
        });

        // The signed-in user (phone + the token sign-in issued to it) pulls its messages newer than its last timestamp.
        s.route("msgcenter/pull", (call, server) -> {
            String phone = signedIn(call, server, call.param("phone"));
            if (phone == null) {
                return StubServer.error(RpcRoutes.TOKEN_INVALID, "token invalid");
            }
            long since = Long.parseLong(call.params.getOrDefault("timestamp", "0"));
            List<Map<String, Object>> out = new ArrayList<>();
            synchronized (messages(server)) {
                for (Map<String, Object> m : messages(server)) {
                    if ((Long) m.get("timestamp") > since && (m.get("phone") == null || phone.equals(m.get("phone")))) {
                        out.add(m);
                    }
                }
            }
            return StubServer.ok("messages", out);
        });
    }

    // ---- The push service's device side: push ids, the link's authentication, GeTui and MiPush ----

    private static final String PUSH_IDS = "push.ids";
    private static final String PUSH_AUTH = "push.auth";
    private static final String RECEIPTS = "push.receipts";
    private static final String SDK_QUEUES = "push.sdkQueues";

    static void registerDevicePush(StubServer s) {
        s.store.put(PUSH_IDS, new ConcurrentHashMap<String, Map<String, String>>());
        s.store.put(PUSH_AUTH, new ConcurrentHashMap<String, String>());
        s.store.put(RECEIPTS, Collections.synchronizedList(new ArrayList<Map<String, String>>()));
        s.store.put(SDK_QUEUES, new ConcurrentHashMap<String, LinkedBlockingQueue<Map<String, Object>>>());

        // The push id upload: the GeTui client id and the MiPush id of the signed-in user, kept by phone.
        s.route("p_cidcollector", (call, server) -> {
            if (call.params.getOrDefault("token", "").isEmpty()) {
                return StubServer.error(RpcRoutes.PARAM_MISSING, "not signed in");
            }
            String phone = signedIn(call, server, call.param("phone"));
            if (phone == null) {
                return StubServer.error(RpcRoutes.TOKEN_INVALID, "token invalid");
            }
            Map<String, String> ids = new LinkedHashMap<>();
            ids.put("cid", call.params.getOrDefault("cid", ""));
            ids.put("brand", call.params.getOrDefault("brand", ""));
            ids.put("brand_id", call.params.getOrDefault("brand_id", ""));
            pushIds(server).put(phone, ids);
            return StubServer.ok();
        });

        // The receipt of a pushed message (state 4 = tapped).
        s.route("p_callback", (call, server) -> {
            Map<String, String> receipt = new LinkedHashMap<>();
            receipt.put("p_id", call.param("p_id"));
            receipt.put("state", call.param("state"));
            receipts(server).add(receipt);
            return StubServer.ok();
        });

        // The push link's authentication: the token must be the one sign-in issued to this phone.
        s.route("passenger/addpush", (call, server) -> {
            String phone = signedIn(call, server, call.param("phone"));
            if (phone == null) {
                return StubServer.ok("errno", RpcRoutes.TOKEN_INVALID, "errmsg", "token invalid", "result", 0);
            }
            auth(server).put(phone, call.param("token"));
            return StubServer.ok("result", 1);
        });

        // Stand-in step: what the push service holds for a phone (its push ids, whether its link authenticated).
        s.route("push/stub/pushid", (call, server) -> {
            String phone = String.valueOf(call.param("phone"));
            return StubServer.ok("phone", phone, "ids", pushIds(server).get(phone), "authenticated",
                    auth(server).containsKey(phone), "receipts", new ArrayList<>(receipts(server)));
        });

        // Stand-in step: GeTui sends a message (payload = the JSON text) to a client id, or to every client.
        s.route("push/getui/send", (call, server) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            long id = IDS.getAndIncrement();
            m.put("payload", call.params.getOrDefault("payload", ""));
            m.put("taskid", call.params.getOrDefault("taskid", "task" + id));
            m.put("messageid", call.params.getOrDefault("messageid", "msg" + id));
            return StubServer.ok("delivered", sdkSend(server, "getui:", call.param("cid"), m));
        });
        s.route("push/getui/poll", (call, server) -> sdkPoll(server, "getui:" + call.param("cid")));

        // Stand-in step: MiPush sends a message (content; type pass_through, arrived or clicked; topic, alias) to a
        // registration id, or to every client.
        s.route("push/mipush/send", (call, server) -> {
            String type = call.params.getOrDefault("type", "pass_through");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("content", call.params.getOrDefault("content", ""));
            m.put("type", "clicked".equals(type) ? 3 : "arrived".equals(type) ? 2 : 1);
            m.put("topic", call.param("topic"));
            m.put("alias", call.param("alias"));
            return StubServer.ok("delivered", sdkSend(server, "mipush:", call.param("regid"), m));
        });
        s.route("push/mipush/poll", (call, server) -> sdkPoll(server, "mipush:" + call.param("regid")));
    }

    /** The phone the call's token was issued to at sign-in, when it is the given phone (or its product form). */
    private static String signedIn(StubServer.Call call, StubServer server, String phone) {
        String cell = LoginRoutes.cellOfTicket(server, call.param("token"));
        if (cell == null || phone == null || !(phone.equals(cell) || phone.startsWith(cell + "_"))) {
            return null;
        }
        return cell;
    }

    private static int sdkSend(StubServer s, String prefix, String client, Map<String, Object> message) {
        int n = 0;
        for (Map.Entry<String, LinkedBlockingQueue<Map<String, Object>>> q : sdkQueues(s).entrySet()) {
            if (client == null ? q.getKey().startsWith(prefix) : q.getKey().equals(prefix + client)) {
                q.getValue().add(message);
                n++;
            }
        }
        return n;
    }

    private static Object sdkPoll(StubServer s, String client) throws InterruptedException {
        LinkedBlockingQueue<Map<String, Object>> queue = sdkQueues(s).computeIfAbsent(client, k -> new LinkedBlockingQueue<>());
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, Object> first = queue.poll(1000, TimeUnit.MILLISECONDS);
        if (first != null) {
            out.add(first);
            queue.drainTo(out);
        }
        return StubServer.ok("messages", out);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Map<String, String>> pushIds(StubServer s) {
        return (Map<String, Map<String, String>>) s.store.get(PUSH_IDS);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> auth(StubServer s) {
        return (Map<String, String>) s.store.get(PUSH_AUTH);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, String>> receipts(StubServer s) {
        return (List<Map<String, String>>) s.store.get(RECEIPTS);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, LinkedBlockingQueue<Map<String, Object>>> sdkQueues(StubServer s) {
        return (Map<String, LinkedBlockingQueue<Map<String, Object>>>) s.store.get(SDK_QUEUES);
    }

    /** Sends a frame to the links of the phone (its own or with a product suffix), or to all links when phone is null. */
    public static int deliver(StubServer s, String phone, int frameType, byte[] body) {
        int n = 0;
        for (Link link : links(s).values()) {
            if (phone == null || link.phone.equals(phone) || link.phone.startsWith(phone + "_")) {
                link.frames.add(frame(frameType, body));
                n++;
            }
        }
        return n;
    }

    /** Sends an app push (PushMsg of the given push type) to the phone's links. */
    public static int appPush(StubServer s, String phone, int pushType, byte[] payload) {
        PushMsg msg = new PushMsg.Builder().type(pushType).product(3).activity_id(0L)
                .payload(okio.ByteString.of(payload)).build();
        return deliver(s, phone, MsgType.kMsgTypeAppPushMessageReq.getValue(), msg.toByteArray());
    }

    /**
     * The backend's current state of an order, pushed now: it moves the order OrderRoutes keeps (its status, a
     * pushed driver); an order-state query is answered from that order (or with this state for an order it lacks).
     */
    public static void setOrderState(StubServer s, PassengerOrderStatusReq state, String phone) {
        orderStates(s).put(state.oid, state);
        Map<String, Object> driver = null;
        if (state.driver_info != null) {
            driver = new LinkedHashMap<>();
            driver.put("did", String.valueOf(Wire.get(state.driver_info.driver_id, 0L)));
            driver.put("driver_id", driver.get("did"));
            driver.put("name", state.driver_info.driver_name);
            driver.put("card", state.driver_info.driver_card);
            driver.put("carNo", state.driver_info.driver_card);
            driver.put("phone", state.driver_info.driver_phone);
            driver.put("company", state.driver_info.driver_company);
            driver.put("carType", state.driver_info.car_type);
            driver.put("avatarUrl", state.driver_info.driver_headPic);
            if (state.driver_pos != null && state.driver_pos.pos != null) {
                driver.put("lat", String.valueOf(state.driver_pos.pos.y));
                driver.put("lng", String.valueOf(state.driver_pos.pos.x));
            }
        }
        OrderRoutes.pushedState(s, state.oid, Wire.get(state.status, 0), Wire.get(state.sub_status, 0), driver);
        appPush(s, phone, PushMessageType.kPushMessageTypePassengerOrderStatusReq.getValue(), state.toByteArray());
    }

    /** Adds a position to a driver's track (a new driver when unknown). */
    public static void moveDriver(StubServer s, long did, double lat, double lng) {
        com.didi.next.psnger.net.push.protobuffer.LocationInfo loc = new com.didi.next.psnger.net.push.protobuffer.LocationInfo.Builder()
                .x(lng).y(lat).timestamp(System.currentTimeMillis()).build();
        synchronized (drivers(s)) {
            List<DiverLocation> all = drivers(s);
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).did == did) {
                    List<com.didi.next.psnger.net.push.protobuffer.LocationInfo> locs = new ArrayList<>(all.get(i).locs);
                    locs.add(loc);
                    all.set(i, new DiverLocation.Builder(all.get(i)).locs(locs).build());
                    return;
                }
            }
            all.add(new DiverLocation.Builder().did(did).locs(Collections.singletonList(loc)).build());
        }
    }

    private static com.didi.next.psnger.net.push.protobuffer.Coordinate coordinate(String lat, String lng) {
        return new com.didi.next.psnger.net.push.protobuffer.Coordinate.Builder().x(Double.parseDouble(lng))
                .y(Double.parseDouble(lat)).type(com.didi.next.psnger.net.push.protobuffer.CoordinateType.GCJ_02).build();
    }

    /** Drivers the backend knows (answers to nearby and by-id driver queries). */
    public static void setDrivers(StubServer s, List<DiverLocation> drivers) {
        synchronized (drivers(s)) {
            drivers(s).clear();
            drivers(s).addAll(drivers);
        }
    }

    public static List<Uplink> uplinks(StubServer s) {
        synchronized (uplinkList(s)) {
            return new ArrayList<>(uplinkList(s));
        }
    }

    public static void dropLinks(StubServer s) {
        links(s).clear();
    }

    /** Closes the links opened with a ticket (the passport ended it). */
    public static void dropLinks(StubServer s, String token) {
        links(s).values().removeIf(link -> token.equals(link.token));
    }

    public static boolean hasLink(StubServer s, String phone) {
        for (Link link : links(s).values()) {
            if (phone == null || link.phone.equals(phone) || link.phone.startsWith(phone + "_")) {
                return true;
            }
        }
        return false;
    }

    private static void onUplink(StubServer s, Link link, int type, byte[] body) throws Exception {
        Integer innerType = null;
        byte[] payload = null;
        if (type == MsgType.kMsgTypeDispatchSvrNoRspReq.getValue() || type == MsgType.kMsgTypeCollectSvrNoRspReq.getValue()) {
            BinaryMsg bin = new Wire().parseFrom(body, BinaryMsg.class);
            innerType = bin.type;
            payload = bin.payload.toByteArray();
        }
        uplinkList(s).add(new Uplink(link.phone, type, body, innerType, payload));

        if (type == MsgType.kMsgTypeConnSvrHeartbeatReq.getValue()) {
            link.frames.add(frame(MsgType.kMsgTypeConnSvrHeartbeatRsp.getValue(), new RspMsg.Builder().rsp_code(0).build().toByteArray()));
        } else if (type == MsgType.kMsgTypeDispatchSvrNoRspReq.getValue()) {
            if (innerType == DispatchMessageType.kDispatchMessageTypePassengerOrderGetReq.getValue()) {
                PassengerOrderGetReq req = new Wire().parseFrom(payload, PassengerOrderGetReq.class);
                PassengerOrderStatusReq state = orderState(s, req.oid);
                if (state != null) {
                    link.frames.add(frame(MsgType.kMsgTypeAppPushMessageReq.getValue(), new PushMsg.Builder()
                            .type(PushMessageType.kPushMessageTypePassengerOrderStatusReq.getValue()).product(3)
                            .payload(okio.ByteString.of(state.toByteArray())).build().toByteArray()));
                }
            } else if (innerType == DispatchMessageType.kDispatchMessageTypePassengerDiverLocGetByLocReq.getValue()) {
                PassengerDiverLocGetReq req = new Wire().parseFrom(payload, PassengerDiverLocGetReq.class);
                // Drivers whose last position is within the radius; the estimate comes from the nearest
                // (the same rule as the HTTP nearby-drivers answer).
                double lat = Wire.get(req.lat, 0d);
                double lng = Wire.get(req.lng, 0d);
                double radius = Wire.get(req.radius, 5000d);
                List<DiverLocation> near = new ArrayList<>();
                double nearest = -1;
                for (DiverLocation d : snapshotDrivers(s, null)) {
                    if (d.locs == null || d.locs.isEmpty()) {
                        continue;
                    }
                    com.didi.next.psnger.net.push.protobuffer.LocationInfo last = d.locs.get(d.locs.size() - 1);
                    double dist = MapsRoutes.distance(lat, lng, Wire.get(last.y, 0d), Wire.get(last.x, 0d));
                    if (dist <= radius) {
                        near.add(d);
                        nearest = nearest < 0 ? dist : Math.min(nearest, dist);
                    }
                }
                GulfstreamPassengerDriverLocReq.Builder answerBuilder = new GulfstreamPassengerDriverLocReq.Builder()
                        .diver_locs(near).order_stat(req.order_stat);
                if (nearest >= 0) {
                    int minutes = (int) Math.max(1, Math.ceil(nearest / 500d));
                    answerBuilder.eta(minutes).eta_str("{" + minutes + "}分钟").eta_distance((int) Math.round(nearest));
                }
                byte[] answer = answerBuilder.build().toByteArray();
                link.frames.add(frame(MsgType.kMsgTypeAppPushMessageReq.getValue(), new PushMsg.Builder()
                        .type(PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocReq.getValue()).product(3)
                        .payload(okio.ByteString.of(answer)).build().toByteArray()));
            } else if (innerType == DispatchMessageType.kDispatchMessageTypePassengerDiverLocGetByIdReq.getValue()) {
                PassengerDiverLocGetByIdReq req = new Wire().parseFrom(payload, PassengerDiverLocGetByIdReq.class);
                // the estimate: from the passenger's position in the query to the nearest asked driver's last one
                List<DiverLocation> asked = snapshotDrivers(s, req.diverIds);
                for (Long id : req.diverIds) {
                    double[] at = asked.stream().anyMatch(d -> id.equals(d.did)) ? null : OrderRoutes.driverPosition(s, id);
                    if (at != null) {
                        asked.add(new DiverLocation.Builder().did(id).locs(Collections.singletonList(
                                new com.didi.next.psnger.net.push.protobuffer.LocationInfo.Builder().x(at[1]).y(at[0])
                                        .timestamp(System.currentTimeMillis()).build())).build());
                    }
                }
                GulfstreamPassengerDriverLocReq.Builder answerBuilder = new GulfstreamPassengerDriverLocReq.Builder()
                        .diver_locs(asked).order_stat(req.order_stat);
                double nearest = -1;
                for (DiverLocation d : asked) {
                    if (d.locs != null && !d.locs.isEmpty() && req.lat != null && req.lng != null) {
                        com.didi.next.psnger.net.push.protobuffer.LocationInfo last = d.locs.get(d.locs.size() - 1);
                        double dist = MapsRoutes.distance(req.lat, req.lng, Wire.get(last.y, 0d), Wire.get(last.x, 0d));
                        nearest = nearest < 0 ? dist : Math.min(nearest, dist);
                    }
                }
                if (nearest >= 0) {
                    int minutes = (int) Math.max(1, Math.ceil(nearest / 500d));
                    answerBuilder.eta(minutes).eta_str("{" + minutes + "}分钟").eta_distance((int) Math.round(nearest));
                }
                byte[] answer = answerBuilder.build().toByteArray();
                link.frames.add(frame(MsgType.kMsgTypeAppPushMessageReq.getValue(), new PushMsg.Builder()
                        .type(PushMessageType.kPushMessageTypeGulfstreamPassengerDriverLocByIdsReq.getValue()).product(3)
                        .payload(okio.ByteString.of(answer)).build().toByteArray()));
            }
        } else if (type == MsgType.kMsgTypeCollectSvrNoRspReq.getValue()) {
            CollectSvrCoordinateReq req = new Wire().parseFrom(payload, CollectSvrCoordinateReq.class);
            s.store.put("push.passengerPosition." + req.phone, req);
        }
    }

    /** The order's state as OrderRoutes keeps it (status, substatus, driver), or the pushed one for an order it lacks. */
    private static PassengerOrderStatusReq orderState(StubServer s, String oid) {
        Map<String, Object> order = OrderRoutes.pushState(s, oid);
        if (order == null) {
            return orderStates(s).get(oid);
        }
        PassengerOrderStatusReq.Builder b = new PassengerOrderStatusReq.Builder().oid(oid)
                .status(((Number) order.get("status")).intValue()).sub_status(((Number) order.get("substatus")).intValue())
                .time_out(0).driver_num((Integer) order.get("drivers"));
        Map<?, ?> d = (Map<?, ?>) order.get("driver");
        if (d != null) {
            b.driver_info(new com.didi.next.psnger.net.push.protobuffer.DriverInfo.Builder()
                    .driver_name(text(d.get("name"))).driver_card(text(d.get("card"))).driver_company(text(d.get("company")))
                    .driver_headPic(text(d.get("avatarUrl"))).driver_phone(text(d.get("phone"))).car_type(text(d.get("carType")))
                    .driver_id(Long.parseLong(String.valueOf(d.get("did")))).build());
            if (d.get("lat") != null && d.get("lng") != null) {
                b.driver_pos(new com.didi.next.psnger.net.push.protobuffer.DriverPos.Builder()
                        .pos(coordinate(String.valueOf(d.get("lat")), String.valueOf(d.get("lng")))).build());
            }
        }
        return b.build();
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static List<DiverLocation> snapshotDrivers(StubServer s, List<Long> ids) {
        List<DiverLocation> out = new ArrayList<>();
        synchronized (drivers(s)) {
            for (DiverLocation d : drivers(s)) {
                if (ids == null || ids.isEmpty() || ids.contains(d.did)) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    private static Map<String, Object> frame(int type, byte[] body) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("type", type);
        f.put("seq", Base64.getEncoder().encodeToString(new byte[8]));
        f.put("body", Base64.getEncoder().encodeToString(body));
        return f;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Link> links(StubServer s) {
        return (Map<String, Link>) s.store.get(LINKS);
    }

    @SuppressWarnings("unchecked")
    private static List<Uplink> uplinkList(StubServer s) {
        return (List<Uplink>) s.store.get(UPLINK);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, PassengerOrderStatusReq> orderStates(StubServer s) {
        return (Map<String, PassengerOrderStatusReq>) s.store.get(ORDER_STATES);
    }

    @SuppressWarnings("unchecked")
    private static List<DiverLocation> drivers(StubServer s) {
        return (List<DiverLocation>) s.store.get(DRIVERS);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(StubServer s) {
        return (List<Map<String, Object>>) s.store.get(MESSAGES);
    }

    private static long lastTimestamp(StubServer s) {
        long last = 0;
        synchronized (messages(s)) {
            for (Map<String, Object> m : messages(s)) {
                last = Math.max(last, (Long) m.get("timestamp"));
            }
        }
        return last;
    }
}
