/*
 * Backend stand-in for the older "v1" line (MelnodexApp): the taxi API ({host}/api.php, one form
 * POST per request with its "act"), the VIP JSON API (WBot/userapp/api, {"com":..,"data":..}) and
 * the web pages the v1 screens open. Everything is answered from what the app (and, for the
 * driver side, a test or the launcher's stand-in steps) has sent before, kept in the server's
 * store; result 101 = success, 102 = refused, 999 = token not known. The stand-in steps
 * (oldv1/stub/..., GETs for the launcher's call) teach it drivers, cities, offers, coupons and
 * notices, and read the SMS codes it sent.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class OldV1Routes {
    static final int OK = 101;
    static final int FAIL = 102;
    static final int BAD_TOKEN = 999;
    private static final AtomicLong ids = new AtomicLong(1000);

    private OldV1Routes() {
    }

    public static void register(StubServer s) {
        s.route("api.php", OldV1Routes::api);
        s.route("WBot/userapp/api", OldV1Routes::vip);
        registerVipSteps(s);
        s.route("oldv1/app.apk", (call, server) -> {
            Map<String, Object> update = table(server, "config").get("update");
            return update == null ? new StubServer.Reply(404, "text/plain", new byte[0])
                    : new StubServer.Reply(200, "application/vnd.android.package-archive", (byte[]) update.get("apk"));
        });
        s.route("myCoupons.php", OldV1Routes::couponPage);
        s.route("friend.php", OldV1Routes::sharePage);
        s.route("share_to_friends_desc.php", OldV1Routes::sharePage);
        s.route("jia_ji_ling_new_design.php", (call, server) -> {
            Map<String, Object> me = user(server, call.param("token"));
            return page("加急令", me == null ? "请先登录" : "您的加急令: " + me.getOrDefault("jiajiling", "0") + " 个");
        });
        steps(s);
    }

    // ---- stand-in steps (GET oldv1/stub/...; the launcher's call) ----

    static void steps(StubServer s) {
        // a driver online near a point: driverid, name, plate, phone, lat, lng, crop (the driver's company or car)
        s.route("oldv1/stub/driver/online", (c, server) -> {
            if (c.param("driverid") == null || c.param("lat") == null || c.param("lng") == null) {
                return reply(FAIL, "msg", "driverid, lat and lng are required");
            }
            driverOnline(server, c.param("driverid"), c.params.getOrDefault("name", c.param("driverid")), c.params.getOrDefault("plate", ""),
                    c.params.getOrDefault("phone", ""), Double.parseDouble(c.param("lat")), Double.parseDouble(c.param("lng")));
            table(server, "drivers").get(c.param("driverid")).put("drivercrop", c.params.getOrDefault("crop", ""));
            return reply(OK);
        });
        // the driver takes an order (orderid, else the last one placed)
        s.route("oldv1/stub/driver/accept", (c, server) -> {
            Map<String, Object> o = orderOf(c, server);
            if (o == null || table(server, "drivers").get(String.valueOf(c.param("driverid"))) == null) {
                return reply(FAIL, "msg", "no such order or driver");
            }
            driverAccepts(server, String.valueOf(o.get("orderid")), c.param("driverid"));
            return reply(OK, "orderid", o.get("orderid"));
        });
        // the driver of an order arrives at the passenger (orderid, else the last one placed)
        s.route("oldv1/stub/driver/arrive", (c, server) -> {
            Map<String, Object> o = orderOf(c, server);
            if (o == null || o.get("driverid") == null) {
                return reply(FAIL, "msg", "no accepted order");
            }
            driverArrives(server, String.valueOf(o.get("orderid")));
            return reply(OK, "orderid", o.get("orderid"));
        });
        // a VIP car type served: id, name, per_km, per_hour (yuan)
        s.route("oldv1/stub/cartype", (c, server) -> {
            if (c.param("id") == null || c.param("name") == null) {
                return reply(FAIL, "msg", "id and name are required");
            }
            Map<String, Object> t = new ConcurrentHashMap<>();
            t.put("id", Integer.parseInt(c.param("id")));
            t.put("name", c.param("name"));
            t.put("user_per_km", Double.parseDouble(c.params.getOrDefault("per_km", "0")));
            t.put("user_per_hour", Double.parseDouble(c.params.getOrDefault("per_hour", "0")));
            t.put("user_vacant_fee", 0.0);
            t.put("user_late_fee", 0.0);
            table(server, "cartypes").put(c.param("id"), t);
            return reply(OK);
        });
        // the driver of a VIP order starts the ride (orderid, else the last one placed)
        s.route("oldv1/stub/trip/start", (c, server) -> {
            Map<String, Object> o = orderOf(c, server);
            if (o == null || o.get("driverid") == null || o.containsKey("ended")) {
                return reply(FAIL, "msg", "no order with its driver");
            }
            o.put("status", 4);
            return reply(OK, "orderid", o.get("orderid"));
        });
        // the driver ends the ride: fee (yuan, taken from the passenger's account), distance (km)
        s.route("oldv1/stub/trip/end", (c, server) -> {
            Map<String, Object> o = orderOf(c, server);
            if (o == null || !Integer.valueOf(4).equals(o.get("status"))) {
                return reply(FAIL, "msg", "no ride under way");
            }
            o.put("fee", c.params.getOrDefault("fee", "0"));
            // a VIP ride is paid from the passenger's account
            for (Map<String, Object> u : table(server, "users").values()) {
                if (u.get("uid").equals(o.get("uid"))) {
                    double left = Double.parseDouble(String.valueOf(u.get("money"))) - Double.parseDouble(c.params.getOrDefault("fee", "0"));
                    u.put("money", String.valueOf(Math.round(left * 100) / 100.0));
                }
            }
            o.put("distance", Double.parseDouble(c.params.getOrDefault("distance", "0")));
            o.put("ended", true);
            return reply(OK, "orderid", o.get("orderid"));
        });
        // a new version offered at start-up: info, mustupdate (101 = forced), apk (the file's text)
        s.route("oldv1/stub/update", (c, server) -> {
            offerUpdate(server, c.params.getOrDefault("apk", c.params.getOrDefault("info", "")).getBytes(java.nio.charset.StandardCharsets.UTF_8),
                    c.params.getOrDefault("info", ""), c.params.getOrDefault("mustupdate", "102"));
            return reply(OK);
        });
        // the share and invitation text: msg, status
        s.route("oldv1/stub/share", (c, server) -> {
            shareText(server, c.params.getOrDefault("status", String.valueOf(OK)), c.params.getOrDefault("msg", ""));
            return reply(OK);
        });
        // a city served: id, name
        s.route("oldv1/stub/city", (c, server) -> {
            if (c.param("id") == null || c.param("name") == null) {
                return reply(FAIL, "msg", "id and name are required");
            }
            city(server, Integer.parseInt(c.param("id")), c.param("name"));
            return reply(OK);
        });
        // the verification code last sent to a mobile
        s.route("oldv1/stub/sms", (c, server) -> {
            String code = smsCode(server, String.valueOf(c.param("mobile")));
            return code == null ? reply(FAIL, "msg", "no code sent to this mobile") : reply(OK, "mobile", c.param("mobile"), "code", code);
        });
        // a coupon for an account: mobile, name, type (1 = VIP), city, start, end
        s.route("oldv1/stub/coupon", (c, server) -> {
            Map<String, Object> u = table(server, "users").get(String.valueOf(c.param("mobile")));
            if (u == null || c.param("name") == null) {
                return reply(FAIL, "msg", "mobile of an account and name are required");
            }
            return reply(OK, "id", coupon(server, String.valueOf(u.get("uid")), c.param("name"), c.params.getOrDefault("type", "0"),
                    c.params.getOrDefault("city", ""), c.params.getOrDefault("start", ""), c.params.getOrDefault("end", "")));
        });
        // a notice to every passenger: msg
        s.route("oldv1/stub/notice", (c, server) -> {
            notice(server, c.params.getOrDefault("msg", ""));
            return reply(OK);
        });
        // an account's honesty medal: mobile, medal (0 = lost, 1 = kept)
        s.route("oldv1/stub/medal", (c, server) -> {
            Map<String, Object> u = table(server, "users").get(String.valueOf(c.param("mobile")));
            if (u == null) {
                return reply(FAIL, "msg", "no such account");
            }
            u.put("medal", Integer.parseInt(c.params.getOrDefault("medal", "1")));
            return reply(OK);
        });
    }

    /** The verification code last sent to the mobile, or null. */
    public static String smsCode(StubServer s, String mobile) {
        Map<String, Object> code = table(s, "captcha").get(mobile);
        return code == null ? null : String.valueOf(code.get("code"));
    }

    static Map<String, Object> orderOf(StubServer.Call c, StubServer s) {
        return c.param("orderid") == null ? lastOrder(s) : table(s, "orders").get(c.param("orderid"));
    }

    static int medal(Map<String, Object> me) {
        return me == null ? 1 : (Integer) me.getOrDefault("medal", 1);
    }

    /** A coupon of the account; returns its id. */
    public static String coupon(StubServer s, String uid, String name, String type, String city, String start, String end) {
        Map<String, Object> c = new ConcurrentHashMap<>();
        String id = next();
        c.put("id", id);
        c.put("uid", uid);
        c.put("name", name);
        c.put("type", type);
        c.put("city", city);
        c.put("start", start);
        c.put("end", end);
        table(s, "coupons").put(id, c);
        return id;
    }

    static List<Map<String, Object>> couponsOf(StubServer s, Map<String, Object> me) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> c : table(s, "coupons").values()) {
            if (me != null && me.get("uid").equals(c.get("uid"))) {
                mine.add(c);
            }
        }
        mine.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("id")), Long.parseLong((String) b.get("id"))));
        return mine;
    }

    /** A notice every passenger gets once (a new sequence number each time). */
    public static void notice(StubServer s, String msg) {
        Map<String, Object> n = new ConcurrentHashMap<>();
        n.put("seq", next());
        n.put("msg", msg);
        table(s, "config").put("notice", n);
    }

    static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(Object text) {
        return java.net.URLEncoder.encode(String.valueOf(text), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The passenger's coupons, each a link carrying what the app's "use" button reads (ciid, param1..param4). */
    static Object couponPage(StubServer.Call c, StubServer s) {
        Map<String, Object> me = user(s, c.param("token"));
        if (me == null) {
            return page("我的优惠券", "请先登录");
        }
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> cp : couponsOf(s, me)) {
            String link = "myCoupons.php?token=" + enc(c.param("token")) + "&ciid=" + enc(cp.get("id")) + "&param1=" + enc(cp.get("type"))
                    + "&param2=" + enc(cp.get("city")) + "&param3=" + enc(cp.get("start")) + "&param4=" + enc(cp.get("end"));
            b.append("<li><a href=\"").append(esc(link)).append("\">").append(esc(String.valueOf(cp.get("name")))).append("</a>");
            if (cp.get("id").equals(c.param("ciid"))) {
                b.append(" (已选)");
            }
            b.append("</li>");
        }
        return page("我的优惠券", b.length() == 4 ? "暂无优惠券" : b.append("</ul>").toString());
    }

    /** The invitation / share page: the share text the server holds. */
    static Object sharePage(StubServer.Call c, StubServer s) {
        Map<String, Object> share = table(s, "config").get("share");
        return page("推荐好友", share == null ? "暂无活动" : esc(String.valueOf(share.get("msg"))));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Map<String, Object>> table(StubServer s, String name) {
        return (Map<String, Map<String, Object>>) s.store.computeIfAbsent("oldv1." + name, k -> new ConcurrentHashMap<String, Map<String, Object>>());
    }

    static Map<String, Object> reply(int result, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    static String next() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The account a token belongs to, or null. */
    static Map<String, Object> user(StubServer s, String token) {
        if (token == null) {
            return null;
        }
        Map<String, Object> t = table(s, "tokens").get(token);
        return t == null ? null : table(s, "users").get(String.valueOf(t.get("mobile")));
    }

    // ---- driver side (what drivers' apps would send; tests call these) ----

    public static void driverOnline(StubServer s, String driverId, String name, String plate, String phone, double lat, double lng) {
        Map<String, Object> d = new ConcurrentHashMap<>();
        d.put("driverid", driverId);
        d.put("drivername", name);
        d.put("plate", plate);
        d.put("phone", phone);
        d.put("drivernumber", plate);
        d.put("drivercrop", "");
        d.put("latitude", lat);
        d.put("longitude", lng);
        table(s, "drivers").put(driverId, d);
    }

    public static void driverAccepts(StubServer s, String orderId, String driverId) {
        Map<String, Object> o = table(s, "orders").get(orderId);
        if (o.containsKey("vip")) {
            // a VIP passenger picks one of the drivers who accepted (OrderCar)
            @SuppressWarnings("unchecked")
            List<String> accepted = (List<String>) o.get("accepted");
            if (!accepted.contains(driverId)) {
                accepted.add(driverId);
            }
        } else {
            o.put("driverid", driverId);
        }
        o.put("status", 2);
    }

    public static void driverArrives(StubServer s, String orderId) {
        table(s, "orders").get(orderId).put("status", 3);
    }

    /** The last order placed, or null. */
    public static Map<String, Object> lastOrder(StubServer s) {
        Map<String, Object> last = null;
        for (Map<String, Object> o : table(s, "orders").values()) {
            if (last == null || Long.parseLong(String.valueOf(o.get("orderid"))) > Long.parseLong(String.valueOf(last.get("orderid")))) {
                last = o;
            }
        }
        return last;
    }

    // ---- accounts made earlier (sign-up happened before the test) ----

    /** An account as its earlier sign-up left it; returns its uid. */
    public static String account(StubServer s, String mobile, String password, String money) {
        Map<String, Object> u = new ConcurrentHashMap<>();
        u.put("uid", next());
        u.put("mobile", mobile);
        u.put("password", password);
        u.put("name", "");
        u.put("zhifubao", "");
        u.put("money", money);
        table(s, "users").put(mobile, u);
        return String.valueOf(u.get("uid"));
    }

    /** A session for the account, as a login answers it; returns the token. */
    public static String session(StubServer s, String mobile) {
        String token = "t" + next();
        Map<String, Object> t = new ConcurrentHashMap<>();
        t.put("mobile", mobile);
        table(s, "tokens").put(token, t);
        return token;
    }

    // ---- taxi API ----

    static Object api(StubServer.Call c, StubServer s) {
        String act = c.param("act");
        if (act == null && "4".equals(c.param("cmd"))) {
            act = "isbind";
        }
        if (act == null) {
            return reply(FAIL);
        }
        Map<String, Object> me = user(s, c.param("token"));
        switch (act) {
        case "logdevice": {
            Map<String, Object> update = table(s, "config").get("update");
            if (update != null) {
                // the app puts "http://" in front of the url itself
                String url = c.headers.getOrDefault("Host", "127.0.0.1") + "/oldv1/app.apk";
                return reply(OK, "url", url, "info", update.get("info"), "mustupdate", update.get("mustupdate"));
            }
            return reply(FAIL);
        }
        case "captcha": {
            String code = String.valueOf(1000 + (int) (ids.incrementAndGet() % 9000));
            Map<String, Object> row = new ConcurrentHashMap<>();
            row.put("code", code);
            table(s, "captcha").put(String.valueOf(c.param("mobile")), row);
            return reply(OK);
        }
        case "userreg": {
            String mobile = c.param("mobile");
            Map<String, Object> code = table(s, "captcha").get(String.valueOf(mobile));
            if (mobile == null || code == null || !code.get("code").equals(c.param("captcha")) || table(s, "users").containsKey(mobile)) {
                return reply(FAIL);
            }
            account(s, mobile, String.valueOf(c.param("password")), "0");
            return reply(OK);
        }
        case "userlogin": {
            Map<String, Object> u = table(s, "users").get(String.valueOf(c.param("mobile")));
            if (u == null || !u.get("password").equals(c.param("password"))) {
                return reply(FAIL);
            }
            return reply(OK, "token", session(s, String.valueOf(u.get("mobile"))), "uid", u.get("uid"));
        }
        case "userlogoff":
            if (me == null) {
                return reply(BAD_TOKEN);
            }
            table(s, "tokens").remove(c.param("token"));
            return reply(OK);
        case "getuserinfo":
            if (me == null) {
                return reply(BAD_TOKEN);
            }
            return reply(OK, "status", String.valueOf(OK), "name", me.get("name"), "mobile", me.get("mobile"), "zhifubao", me.get("zhifubao"),
                    "face", me.getOrDefault("face", ""), "avatar", me.getOrDefault("face", ""));
        case "userinfo":
            return userInfo(c, s, me);
        case "account":
            return me == null ? reply(BAD_TOKEN) : reply(OK, "money", me.get("money"));
        case "driversaround":
            return driversAround(c, s);
        case "driverinfo": {
            Map<String, Object> d = table(s, "drivers").get(String.valueOf(c.param("driverid")));
            if (d == null) {
                return reply(FAIL);
            }
            Map<String, Object> r = reply(OK);
            r.putAll(d);
            return r;
        }
        case "addorder":
        case "addappointorder":
            return addOrder(c, s, me, "addappointorder".equals(act));
        case "user_order":
            return userOrder(c, s, me);
        case "cancelorder": {
            Map<String, Object> o = table(s, "orders").get(String.valueOf(c.param("orderid")));
            if (me == null || o == null) {
                return reply(me == null ? BAD_TOKEN : FAIL);
            }
            int status = (Integer) o.get("status");
            if (status == 1 || status == 10 || status == 15) {
                o.put("status", 11);
                o.put("reason", String.valueOf(c.param("reason")));
                return reply(OK);
            }
            return reply(FAIL);
        }
        case "updatetip": {
            Map<String, Object> o = table(s, "orders").get(String.valueOf(c.param("orderid")));
            if (o == null) {
                return reply(FAIL);
            }
            // the app sends the order's new total tip
            o.put("tip", Integer.parseInt(String.valueOf(c.param("tip"))));
            return reply(OK);
        }
        case "continueorder":
        case "usejiajiling": {
            Map<String, Object> o = table(s, "orders").get(String.valueOf(c.param("orderid")));
            if (o == null) {
                return reply(FAIL);
            }
            if ("102".equals(c.param("ortype"))) {
                o.put("status", 11);
            } else {
                o.put("status", 1);
            }
            return reply(OK, "jiajiling", me == null ? "0" : String.valueOf(me.getOrDefault("jiajiling", "0")));
        }
        case "pickedup": {
            Map<String, Object> o = table(s, "orders").get(String.valueOf(c.param("orderid")));
            if (o != null) {
                o.put("status", 4);
            }
            return reply(o == null ? FAIL : OK);
        }
        case "comments": {
            Map<String, Object> o = table(s, "orders").get(String.valueOf(c.param("orderid")));
            if (o == null) {
                return reply(FAIL);
            }
            o.put("points", String.valueOf(c.param("points")));
            o.put("status", 5);
            return reply(OK);
        }
        case "appointorderlist":
            return bookedOrders(s, me);
        case "appointorder": {
            Map<String, Object> o = table(s, "orders").get(String.valueOf(c.param("orderid")));
            if (o == null) {
                return reply(FAIL);
            }
            Map<String, Object> r = reply(OK, "appointdate", o.get("appointdate"), "appointtime", o.get("appointtime"));
            Map<String, Object> d = o.get("driverid") == null ? null : table(s, "drivers").get(String.valueOf(o.get("driverid")));
            if (d != null) {
                r.putAll(d);
            }
            return r;
        }
        case "orderspay":
            return orders(c, s, me);
        case "coupon": {
            Map<String, Object> coupon = new LinkedHashMap<>();
            Map<String, Object> vip = new LinkedHashMap<>();
            for (Map<String, Object> cp : couponsOf(s, me)) {
                ("1".equals(cp.get("type")) ? vip : coupon).put(String.valueOf(cp.get("id")), cp);
            }
            return reply(OK, "coupon", coupon, "vipcoupon", vip, "helpurl", "", "moreurl", "", "topid", "");
        }
        case "newcoupon":
            return reply(OK, "couponcount", couponsOf(s, me).size(), "medal", medal(me), "env", 0, "mode", 0);
        case "forgetpassword": {
            String mobile = String.valueOf(c.param("mobile"));
            Map<String, Object> code = table(s, "captcha").get(mobile);
            Map<String, Object> u = table(s, "users").get(mobile);
            if (u == null || code == null || !code.get("code").equals(c.param("captcha")) || c.param("password") == null) {
                return reply(FAIL);
            }
            u.put("password", c.param("password"));
            return reply(OK);
        }
        case "notificationapi": {
            Map<String, Object> n = table(s, "config").get("notice");
            if (n == null || String.valueOf(n.get("seq")).equals(c.param("notificationseq"))) {
                return reply(OK, "notificationseq", "-1", "msg", "");
            }
            return reply(OK, "notificationseq", n.get("seq"), "msg", n.get("msg"));
        }
        case "weibosharemsg":
        case "getrecommendcumsg":
        case "activeshare": {
            Map<String, Object> share = table(s, "config").get("share");
            return share == null ? reply(FAIL) : reply(OK, "status", share.get("status"), "msg", share.get("msg"));
        }
        case "recommendculog":
        case "cmpldriver":
            table(s, "reports").put(next(), new ConcurrentHashMap<String, Object>(c.params));
            return reply(OK);
        case "gettargetaddress":
        case "popularplaces": {
            List<String> words = new ArrayList<>();
            for (Map<String, Object> o : table(s, "orders").values()) {
                String target = String.valueOf(o.get("target"));
                String word = c.param("word");
                if (!words.contains(target) && (word == null || target.contains(word))) {
                    words.add(target);
                }
            }
            return reply(OK, "places", words);
        }
        case "isbind":
            return reply(OK, "status", me != null && me.containsKey("wechat") ? 0 : 1);
        default:
            return reply(FAIL);
        }
    }

    static Object userInfo(StubServer.Call c, StubServer s, Map<String, Object> me) {
        if (me == null) {
            return reply(BAD_TOKEN);
        }
        String flag = c.param("flag");
        if ("101".equals(flag)) {
            me.put("name", String.valueOf(c.param("name")));
            me.put("zhifubao", String.valueOf(c.param("zhifubao")));
            return reply(OK, "name", me.get("name"));
        }
        if ("104".equals(flag)) {
            me.put("face", "avatar/" + me.get("uid") + ".jpg");
            return reply(OK, "avatar", me.get("face"));
        }
        if (c.param("newmobile") != null) {
            String mobile = c.param("newmobile");
            Map<String, Object> code = table(s, "captcha").get(mobile);
            if (code == null || !code.get("code").equals(c.param("captcha"))) {
                return reply(FAIL);
            }
            table(s, "users").remove(String.valueOf(me.get("mobile")));
            me.put("mobile", mobile);
            table(s, "users").put(mobile, me);
            table(s, "tokens").get(c.param("token")).put("mobile", mobile);
            return reply(OK, "mobile", mobile);
        }
        if (c.param("newpwd") != null) {
            if (!me.get("password").equals(c.param("oldpwd"))) {
                return reply(FAIL);
            }
            me.put("password", c.param("newpwd"));
            return reply(OK);
        }
        return reply(FAIL);
    }

    static Object driversAround(StubServer.Call c, StubServer s) {
        double lat = Double.parseDouble(c.params.getOrDefault("latitude", "0"));
        double lng = Double.parseDouble(c.params.getOrDefault("longitude", "0"));
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> d : table(s, "drivers").values()) {
            double dl = Math.abs(((Number) d.get("latitude")).doubleValue() - lat);
            double dg = Math.abs(((Number) d.get("longitude")).doubleValue() - lng);
            if (dl <= 0.1 && dg <= 0.1) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("driverid", d.get("driverid"));
                p.put("status", "1");
                p.put("latitude", String.valueOf(d.get("latitude")));
                p.put("longitude", String.valueOf(d.get("longitude")));
                near.add(p);
            }
        }
        return reply(OK, "driver", near);
    }

    static Object addOrder(StubServer.Call c, StubServer s, Map<String, Object> me, boolean booked) {
        if (me == null && booked) {
            // a booking carries the passenger's uid but no token
            for (Map<String, Object> u : table(s, "users").values()) {
                if (String.valueOf(u.get("uid")).equals(c.param("uid"))) {
                    me = u;
                }
            }
        }
        if (me == null) {
            return reply(BAD_TOKEN);
        }
        if (medal(me) == 0) {
            // no honesty medal: no order is placed
            return reply(OK, "orderid", 0, "status", 0, "couponstate", 1, "medal", 0, "msg", "", "errmsg", "");
        }
        String id = next();
        Map<String, Object> o = new ConcurrentHashMap<>();
        o.put("orderid", id);
        o.put("uid", me.get("uid"));
        o.put("status", 1);
        o.put("tip", Integer.parseInt(c.params.getOrDefault(booked ? "ordertip" : "tip", "0")));
        o.put("address", c.params.getOrDefault("address", ""));
        o.put("target", c.params.getOrDefault("target", ""));
        o.put("latitude", c.params.getOrDefault("latitude", ""));
        o.put("longitude", c.params.getOrDefault("longitude", ""));
        o.put("order_time", String.valueOf(System.currentTimeMillis() / 1000));
        if (booked) {
            o.put("appointdate", c.params.getOrDefault("appointdate", ""));
            o.put("appointtime", c.params.getOrDefault("appointtime", ""));
        }
        table(s, "orders").put(id, o);
        return reply(OK, "orderid", id, "status", 1, "couponstate", 1, "medal", medal(me), "msg", "", "errmsg", "");
    }

    static Object userOrder(StubServer.Call c, StubServer s, Map<String, Object> me) {
        Map<String, Object> o = table(s, "orders").get(String.valueOf(c.param("orderid")));
        if (me == null || o == null) {
            return reply(me == null ? BAD_TOKEN : FAIL);
        }
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderid", o.get("orderid"));
        order.put("orderstatus", o.get("status"));
        order.put("orderTip", o.get("tip"));
        Map<String, Object> d = o.get("driverid") == null ? null : table(s, "drivers").get(String.valueOf(o.get("driverid")));
        if (d != null) {
            order.put("driverid", d.get("driverid"));
            order.put("driverlatitude", String.valueOf(d.get("latitude")));
            order.put("drivelongitude", String.valueOf(d.get("longitude")));
        }
        return reply(OK, "order", order);
    }

    static Object bookedOrders(StubServer s, Map<String, Object> me) {
        if (me == null) {
            return reply(BAD_TOKEN);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : table(s, "orders").values()) {
            if (o.containsKey("appointdate") && me.get("uid").equals(o.get("uid")) && (Integer) o.get("status") < 4) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("order_id", o.get("orderid"));
                row.put("order_address", o.get("address"));
                row.put("target_address", o.get("target"));
                row.put("appoint_date", o.get("appointdate"));
                row.put("appoint_time", o.get("appointtime"));
                row.put("order_tip", String.valueOf(o.get("tip")));
                list.add(row);
            }
        }
        return reply(OK, "orders", list);
    }

    static Object orders(StubServer.Call c, StubServer s, Map<String, Object> me) {
        if (me == null) {
            return reply(BAD_TOKEN);
        }
        String one = c.param("orderid");
        if (one != null) {
            Map<String, Object> o = table(s, "orders").get(one);
            if (o == null) {
                return reply(FAIL);
            }
            return reply(OK, "orderid", o.get("orderid"), "uid", o.get("uid"), "driverid", o.get("driverid"), "address", o.get("address"),
                    "target", o.get("target"), "order_time", o.get("order_time"), "status", String.valueOf(o.get("status")),
                    "paystatus", "0", "level", String.valueOf(o.getOrDefault("points", "0")));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : table(s, "orders").values()) {
            if (me.get("uid").equals(o.get("uid"))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("orderid", o.get("orderid"));
                row.put("order_time", o.get("order_time"));
                row.put("order_address", o.get("address"));
                list.add(row);
            }
        }
        return reply(OK, "order", list);
    }

    // ---- VIP JSON API ----

    static Object vip(StubServer.Call c, StubServer s) {
        JsonObject req = JsonParser.parseString(c.bodyText()).getAsJsonObject();
        JsonObject com = req.getAsJsonObject("com");
        String act = com.get("act").getAsString();
        String token = com.has("token") ? com.get("token").getAsString() : null;
        Map<String, Object> me = user(s, token);
        Map<String, Object> data = new LinkedHashMap<>();
        int err = 0;
        String text = "";
        switch (act) {
        case "ConfigNew": {
            List<Map<String, Object>> cities = new ArrayList<>();
            String base = "http://" + c.headers.getOrDefault("Host", "127.0.0.1") + "/";
            for (Map.Entry<String, Map<String, Object>> e : table(s, "cities").entrySet()) {
                Map<String, Object> city = new LinkedHashMap<>(e.getValue());
                Map<String, Object> conf = new LinkedHashMap<>();
                conf.put("api_link_t", base.substring(0, base.length() - 1));
                conf.put("api_link_v", base + "WBot/userapp/api");
                city.put("conf", conf);
                cities.add(city);
            }
            data.put("cities", cities);
            data.put("get_config_period_in_second", 3600);
            break;
        }
        case "AirPorts":
            data.put("airports", new ArrayList<>());
            break;
        case "ShowCars": {
            JsonObject d = req.getAsJsonObject("data");
            double lat = d.get("lat").getAsDouble();
            double lng = d.get("lng").getAsDouble();
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Map<String, Object> drv : table(s, "drivers").values()) {
                if (Math.abs(((Number) drv.get("latitude")).doubleValue() - lat) <= 0.1
                        && Math.abs(((Number) drv.get("longitude")).doubleValue() - lng) <= 0.1) {
                    Map<String, Object> car = new LinkedHashMap<>();
                    car.put("lat", drv.get("latitude"));
                    car.put("lng", drv.get("longitude"));
                    car.put("car_id", Math.abs(String.valueOf(drv.get("driverid")).hashCode() % 100000));
                    cars.add(car);
                }
            }
            data.put("count", cars.size());
            data.put("cars", cars);
            break;
        }
        case "GetBalance":
            if (me == null) {
                err = BAD_TOKEN;
                text = "token";
            } else {
                data.put("balance", Double.parseDouble(String.valueOf(me.get("money"))));
            }
            break;
        case "TodoOrders":
        case "FinishOrders": {
            List<Map<String, Object>> list = new ArrayList<>();
            if (me != null) {
                for (Map<String, Object> o : table(s, "orders").values()) {
                    int st = (Integer) o.get("status");
                    // a taxi ride is done once picked up; a VIP ride once its driver ends it, it is rated or cancelled
                    boolean done = o.containsKey("vip") ? o.containsKey("ended") || st == 5 || st == 11 : st >= 4;
                    if (me.get("uid").equals(o.get("uid")) && done == "FinishOrders".equals(act)) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("order_id", o.get("orderid"));
                        row.put("order_status", vipStatus(o));
                        Map<String, Object> d = o.get("driverid") == null ? null : table(s, "drivers").get(String.valueOf(o.get("driverid")));
                        if (d != null) {
                            row.putAll(carInfo(s, d, o));
                            row.remove("car_type");
                        }
                        row.put("start_loc", o.get("address"));
                        row.put("dest_loc", o.get("target"));
                        // a VIP order's time is when the car is wanted
                        row.put("order_time", o.containsKey("appoint_time") ? String.valueOf(o.get("appoint_time")).replaceAll(":00$", "") : vipTime(o.get("order_time")));
                        // 1 = finished, else cancelled (11)
                        row.put("type", st == 11 ? 0 : 1);
                        list.add(row);
                    }
                }
            }
            data.put("count", list.size());
            data.put("orders", list);
            break;
        }
        case "GetFinishOrderInfoNew": {
            Map<String, Object> o = table(s, "orders").get(req.getAsJsonObject("data").has("order_id")
                    ? req.getAsJsonObject("data").get("order_id").getAsString() : "");
            if (me == null || o == null || !me.get("uid").equals(o.get("uid"))) {
                err = me == null ? BAD_TOKEN : FAIL;
                text = me == null ? "token" : "no such order";
            } else {
                finishedOrder(s, o, data);
            }
            break;
        }
        case "Config":
        case "EstFeeNew":
        case "PlaceOrder":
        case "CheckOrder":
        case "OrderCar":
        case "QueryOrder":
        case "CancelOrder":
        case "OrderEvaluation":
            if (me == null) {
                err = BAD_TOKEN;
                text = "token";
            } else {
                text = booking(act, req.getAsJsonObject("data"), s, me, data);
                err = text.isEmpty() ? 0 : FAIL;
            }
            break;
        case "InvoiceList":
        case "InvoiceAmountSearch":
        case "Invoice":
        case "DepositAmount":
            if (me == null) {
                err = BAD_TOKEN;
                text = "token";
            } else {
                text = invoiceOrDeposit(act, req.getAsJsonObject("data"), s, me, data);
                err = text.isEmpty() ? 0 : FAIL;
            }
            break;
        default:
            err = FAIL;
            text = "unknown act " + act;
        }
        Map<String, Object> rcom = new LinkedHashMap<>();
        rcom.put("err_code", err);
        rcom.put("text", text);
        rcom.put("cookie", com.has("cookie") ? com.get("cookie").getAsString() : "");
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("com", rcom);
        r.put("data", data);
        return r;
    }

    /** A finished order as the VIP API shows it: the ride, its driver and car, the rating given (taxi fares are paid to the driver). */
    static void finishedOrder(StubServer s, Map<String, Object> o, Map<String, Object> data) {
        data.put("order_id", o.get("orderid"));
        data.put("order_time", vipTime(o.get("order_time")));
        data.put("fee_distance", 0);
        data.put("fee_time_usage", 0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("小费", o.get("tip") + " 元");
        data.put("order_info", info);
        Map<String, Object> detail = new LinkedHashMap<>();
        Map<String, Object> d = o.get("driverid") == null ? null : table(s, "drivers").get(String.valueOf(o.get("driverid")));
        if (d != null) {
            detail.put("司机", d.get("drivername"));
            detail.put("车牌", d.get("plate"));
            detail.put("司机电话", d.get("phone"));
        }
        data.put("order_detail", detail);
        Map<String, Object> total = new LinkedHashMap<>();
        if (o.containsKey("fee")) {
            // a VIP ride's fee, paid from the account
            total.put("车费", o.get("fee") + " 元");
        }
        data.put("order_total_fee", total);
        // the taxi API's rating codes 101 good, 102 normal, 103 bad: overall rating 1..3
        if (String.valueOf(o.get("points")).matches("10[123]")) {
            Map<String, Object> eval = new LinkedHashMap<>();
            eval.put("order_id", o.get("orderid"));
            eval.put("D", Integer.parseInt(String.valueOf(o.get("points"))) - 100);
            eval.put("text", "");
            data.put("eval", eval);
        }
    }

    // ---- VIP booking (VIP API): car types, estimate, order, the drivers who accepted, the ride, its rating ----

    /** A VIP order's status as vip.data.OrderStatus codes it, from the order's progress. */
    static int vipStatus(Map<String, Object> o) {
        int st = (Integer) o.get("status");
        if (st == 11) {
            return 51;
        }
        if (st == 5) {
            return 7;
        }
        if (o.containsKey("ended")) {
            return 6;
        }
        // 1 placed, 2 accepted, 3 driver arrived, 4 riding (charged)
        return st == 4 ? 3 : st == 3 ? 2 : st == 2 ? 1 : 0;
    }

    static String str(JsonObject d, String name) {
        return d != null && d.has(name) && !d.get(name).isJsonNull() ? d.get(name).getAsString() : "";
    }

    /** The point {lat, lng} of the place taught under this name or address (maps/place/add), or null. */
    @SuppressWarnings("unchecked")
    static double[] place(StubServer s, Object name) {
        Object known = s.store.get("maps.places");
        if (known instanceof List) {
            synchronized (known) {
                for (Map<String, Object> p : (List<Map<String, Object>>) known) {
                    if (String.valueOf(name).equals(p.get("name")) || String.valueOf(name).equals(p.get("address"))) {
                        return new double[] { (Double) p.get("lat"), (Double) p.get("lng") };
                    }
                }
            }
        }
        return null;
    }

    /** Kilometres from one point to another, to 0.1; 0 when either is not known. */
    static double km(double[] from, double[] to) {
        return from == null || to == null ? 0 : Math.round(MapsRoutes.distance(from[0], from[1], to[0], to[1]) / 100) / 10.0;
    }

    /** The car types served (taught by oldv1/stub/cartype), by id. */
    static List<Map<String, Object>> carTypes(StubServer s) {
        List<Map<String, Object>> types = new ArrayList<>(table(s, "cartypes").values());
        types.sort((a, b) -> Integer.compare((Integer) a.get("id"), (Integer) b.get("id")));
        return types;
    }

    /**
     * Answers the VIP booking commands for the account into data; returns "" or the reason a
     * request is refused. A VIP order is kept with the taxi orders (flag "vip"); drivers accept it
     * by the step oldv1/stub/driver/accept, the passenger picks one of them (OrderCar), the driver
     * arrives (oldv1/stub/driver/arrive), starts and ends the ride (oldv1/stub/trip/start,
     * oldv1/stub/trip/end?fee=).
     */
    static String booking(String act, JsonObject req, StubServer s, Map<String, Object> me, Map<String, Object> data) {
        if ("Config".equals(act)) {
            data.put("car_types", carTypes(s));
            data.put("support_vip", 1);
            data.put("support_taxi", 1);
            data.put("get_config_period_in_second", 3600);
            return "";
        }
        if ("EstFeeNew".equals(act)) {
            // one estimate per car type served, in their order: the booked hours at the hourly rate
            float hours = req != null && req.has("time_usage") ? req.get("time_usage").getAsFloat() : 0;
            List<Double> rmb = new ArrayList<>();
            for (Map<String, Object> t : carTypes(s)) {
                rmb.add(Math.round(((Number) t.get("user_per_hour")).doubleValue() * hours * 10) / 10.0);
            }
            data.put("rmb", rmb);
            data.put("distance", km(place(s, str(req, "start_loc")), place(s, str(req, "dest_loc"))));
            data.put("time_usage", hours);
            return "";
        }
        if ("PlaceOrder".equals(act)) {
            if (str(req, "start_loc").isEmpty() || str(req, "dest_loc").isEmpty() || str(req, "order_time").isEmpty()) {
                return "请填写出发地、目的地和用车时间";
            }
            String id = next();
            Map<String, Object> o = new ConcurrentHashMap<>();
            o.put("orderid", id);
            o.put("uid", me.get("uid"));
            o.put("vip", true);
            o.put("status", 1);
            o.put("tip", 0);
            o.put("address", str(req, "start_loc"));
            o.put("target", str(req, "dest_loc"));
            o.put("appoint_time", str(req, "order_time"));
            o.put("order_type", req.has("order_type") ? req.get("order_type").getAsInt() : 1);
            o.put("order_timeusage", req.has("order_timeusage") ? req.get("order_timeusage").getAsFloat() : 0f);
            o.put("car_type_id", str(req, "car_type_id"));
            o.put("actual_user_name", str(req, "actual_user_name"));
            o.put("actual_user_phone", str(req, "actual_user_phone"));
            o.put("accepted", new java.util.concurrent.CopyOnWriteArrayList<String>());
            o.put("order_time", String.valueOf(System.currentTimeMillis() / 1000));
            table(s, "orders").put(id, o);
            data.put("order_id", id);
            data.put("wait_driver_time", 300);
            data.put("wait_selection_time", 60);
            return "";
        }
        // OrderEvaluation carries the order in its eval
        JsonObject eval = req != null && req.has("eval") && req.get("eval").isJsonObject() ? req.getAsJsonObject("eval") : null;
        Map<String, Object> o = table(s, "orders").get(str(eval != null ? eval : req, "order_id"));
        if (o == null || !me.get("uid").equals(o.get("uid"))) {
            return "没有这个订单";
        }
        switch (act) {
        case "CheckOrder": {
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Object driverId : (List<?>) o.getOrDefault("accepted", new ArrayList<>())) {
                Map<String, Object> d = table(s, "drivers").get(String.valueOf(driverId));
                Map<String, Object> car = new LinkedHashMap<>();
                car.put("car_info", carInfo(s, d, o));
                // from the driver's position to the order's start; the hours at 30 km/h
                double km = d == null ? 0 : km(new double[] { (Double) d.get("latitude"), (Double) d.get("longitude") }, place(s, o.get("address")));
                car.put("distance_km", km);
                car.put("time_hour", Math.round(km / 30 * 100) / 100.0);
                car.put("served_me", servedMe(s, me, String.valueOf(driverId), o) ? 1 : 0);
                cars.add(car);
            }
            data.put("status", 1);
            data.put("count", cars.size());
            data.put("cars", cars);
            return "";
        }
        case "OrderCar": {
            String car = str(req, "car_id");
            if (!((List<?>) o.getOrDefault("accepted", new ArrayList<>())).contains(car) || vipStatus(o) > 1) {
                return "该司机已不可选";
            }
            o.put("driverid", car);
            queryOrder(s, o, data);
            return "";
        }
        case "QueryOrder":
            queryOrder(s, o, data);
            return "";
        case "CancelOrder":
            if (vipStatus(o) > 2) {
                return "行程已开始，不能取消";
            }
            o.put("status", 11);
            o.put("reason", str(req, "text"));
            data.put("text", "订单已取消");
            data.put("fee", 0);
            return "";
        default: {
            // OrderEvaluation: the overall rating 1..3 (good, normal, bad) as the taxi API's 101..103
            int d = eval != null && eval.has("D") ? eval.get("D").getAsInt() : 0;
            if (vipStatus(o) != 6 || d < 1 || d > 3) {
                return "不能评价这个订单";
            }
            o.put("points", String.valueOf(100 + d));
            o.put("comment", str(eval, "text"));
            o.put("status", 5);
            return "";
        }
        }
    }

    /** The driver and car of an order as the VIP API shows them. */
    static Map<String, Object> carInfo(StubServer s, Map<String, Object> d, Map<String, Object> o) {
        Map<String, Object> info = new LinkedHashMap<>();
        if (d == null) {
            return info;
        }
        int served = 0;
        for (Map<String, Object> other : table(s, "orders").values()) {
            if (d.get("driverid").equals(other.get("driverid"))) {
                served++;
            }
        }
        String type = "";
        for (Map<String, Object> t : carTypes(s)) {
            if (String.valueOf(o.get("car_type_id")).split(",")[0].equals(String.valueOf(t.get("id")))) {
                type = String.valueOf(t.get("name"));
            }
        }
        info.put("car_id", d.get("driverid"));
        info.put("plate_id", d.get("plate"));
        info.put("name", d.get("drivername"));
        info.put("car_model", d.get("drivercrop"));
        info.put("color", "");
        info.put("car_type", type);
        info.put("star", 5);
        info.put("order_count", served);
        info.put("phone", d.get("phone"));
        return info;
    }

    /** Whether the driver drove the passenger in an earlier order. */
    static boolean servedMe(StubServer s, Map<String, Object> me, String driverId, Map<String, Object> now) {
        for (Map<String, Object> o : table(s, "orders").values()) {
            if (o != now && me.get("uid").equals(o.get("uid")) && driverId.equals(o.get("driverid"))) {
                return true;
            }
        }
        return false;
    }

    static void queryOrder(StubServer s, Map<String, Object> o, Map<String, Object> data) {
        data.put("order_status", vipStatus(o));
        data.put("order_type", o.getOrDefault("order_type", 1));
        data.put("start_loc", o.get("address"));
        data.put("appoint_time", o.getOrDefault("appoint_time", vipTime(o.get("order_time"))));
        data.put("order_timeusage", o.getOrDefault("order_timeusage", 0f));
        Map<String, Object> d = o.get("driverid") == null ? null : table(s, "drivers").get(String.valueOf(o.get("driverid")));
        if (d != null) {
            Map<String, Object> info = carInfo(s, d, o);
            Map<String, Object> car = new LinkedHashMap<>();
            car.put("name", info.get("name"));
            car.put("phone", info.get("phone"));
            car.put("car_model", info.get("car_model"));
            car.put("plate_id", info.get("plate_id"));
            data.put("car", car);
            Map<String, Object> real = new LinkedHashMap<>();
            real.put("car_lat", d.get("latitude"));
            real.put("car_lng", d.get("longitude"));
            real.put("order_status", vipStatus(o));
            real.put("rmb", o.containsKey("fee") ? o.get("fee") + "元" : "");
            real.put("distance", o.getOrDefault("distance", 0));
            real.put("time", o.getOrDefault("order_timeusage", 0f));
            data.put("order_real", real);
        }
        if (o.get("points") != null && String.valueOf(o.get("points")).matches("10[123]")) {
            Map<String, Object> eval = new LinkedHashMap<>();
            eval.put("order_id", o.get("orderid"));
            eval.put("D", Integer.parseInt(String.valueOf(o.get("points"))) - 100);
            eval.put("text", o.getOrDefault("comment", ""));
            data.put("eval", eval);
        }
    }

    /** An order's time (kept in seconds) as the VIP API shows it. */
    static String vipTime(Object seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(Long.parseLong(String.valueOf(seconds)) * 1000));
    }

    // ---- invoices and recharge offers (VIP API) ----

    /**
     * Answers InvoiceList, InvoiceAmountSearch, Invoice and DepositAmount for the account into data;
     * returns "" or the reason a request is refused. The amount an account may invoice comes from
     * its paid rides (taught by the step oldv1/stub/invoiceable); an invoice applied for takes its
     * amount off and is listed with status 0 (applied). The recharge amounts offered are taught by
     * oldv1/stub/deposit.
     */
    static String invoiceOrDeposit(String act, JsonObject req, StubServer s, Map<String, Object> me, Map<String, Object> data) {
        String uid = String.valueOf(me.get("uid"));
        double available = Double.parseDouble(String.valueOf(me.getOrDefault("invoiceable", "0")));
        switch (act) {
        case "InvoiceAmountSearch":
            data.put("invoice_amount", available);
            data.put("invoice_description1", me.getOrDefault("invoiceable_desc", ""));
            return "";
        case "Invoice": {
            double amount = req != null && req.has("invoice_amount") ? req.get("invoice_amount").getAsDouble() : 0;
            if (amount <= 0 || amount > available + 1e-6) {
                return "amount not available";
            }
            me.put("invoiceable", String.valueOf(Math.round((available - amount) * 100) / 100.0));
            Map<String, Object> inv = new ConcurrentHashMap<>();
            for (Map.Entry<String, com.google.gson.JsonElement> e : req.entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    inv.put(e.getKey(), e.getValue().getAsString());
                }
            }
            inv.put("uid", uid);
            inv.put("invoice_amount", amount);
            inv.put("invoice_status", 0);
            inv.put("insert_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            table(s, "invoices").put(next(), inv);
            return "";
        }
        case "InvoiceList": {
            List<Map<String, Object>> rows = new ArrayList<>();
            List<String> ids = new ArrayList<>(table(s, "invoices").keySet());
            ids.sort((a, b) -> Long.compare(Long.parseLong(b), Long.parseLong(a)));
            for (String id : ids) {
                Map<String, Object> inv = table(s, "invoices").get(id);
                if (uid.equals(inv.get("uid"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("insert_time", inv.get("insert_time"));
                    row.put("invoice_status", inv.get("invoice_status"));
                    row.put("invoice_amount", inv.get("invoice_amount"));
                    rows.add(row);
                }
            }
            int size = req != null && req.has("page_size") && req.get("page_size").getAsInt() > 0 ? req.get("page_size").getAsInt() : rows.size();
            int from = Math.min(rows.size(), Math.max(0, (req != null && req.has("page_num") ? req.get("page_num").getAsInt() : 1) - 1) * size);
            data.put("total_invoice", rows.size());
            data.put("data", rows.subList(from, Math.min(rows.size(), from + size)));
            return "";
        }
        default: {
            Map<String, Object> offers = new LinkedHashMap<>();
            List<String> amounts = new ArrayList<>(table(s, "deposit").keySet());
            amounts.sort((a, b) -> Double.compare(Double.parseDouble(a), Double.parseDouble(b)));
            for (String amount : amounts) {
                offers.put(amount, table(s, "deposit").get(amount).get("desc"));
            }
            Map<String, Object> conf = table(s, "config").get("deposit");
            data.put("desc", conf == null ? "" : conf.get("desc"));
            data.put("data", offers);
            return "";
        }
        }
    }

    /**
     * Stand-in steps for what the VIP backend holds and the app does not produce: an amount offered
     * for recharge (oldv1/stub/deposit?amount=100&desc=...; text= sets the offer's heading) and the
     * amount an account may invoice (oldv1/stub/invoiceable?mobile=...&amount=...&desc=...).
     */
    static void registerVipSteps(StubServer s) {
        s.route("oldv1/stub/deposit", (call, server) -> {
            String amount = call.param("amount");
            if (call.param("text") != null) {
                Map<String, Object> conf = new ConcurrentHashMap<>();
                conf.put("desc", call.param("text"));
                table(server, "config").put("deposit", conf);
            }
            if (amount != null) {
                Map<String, Object> offer = new ConcurrentHashMap<>();
                offer.put("desc", call.param("desc") == null ? "" : call.param("desc"));
                table(server, "deposit").put(String.valueOf(Double.parseDouble(amount)).replaceAll("\\.0$", ""), offer);
            }
            return reply(OK, "amounts", new ArrayList<>(table(server, "deposit").keySet()));
        });
        s.route("oldv1/stub/invoiceable", (call, server) -> {
            Map<String, Object> u = table(server, "users").get(String.valueOf(call.param("mobile")));
            if (u == null || call.param("amount") == null) {
                return reply(FAIL);
            }
            u.put("invoiceable", String.valueOf(Double.parseDouble(call.param("amount"))));
            u.put("invoiceable_desc", call.param("desc") == null ? "" : call.param("desc"));
            return reply(OK, "invoice_amount", u.get("invoiceable"));
        });
    }

    /** The text the server hands out for sharing (share and invitation texts), with its share type. */
    public static void shareText(StubServer s, String status, String msg) {
        Map<String, Object> share = new ConcurrentHashMap<>();
        share.put("status", status);
        share.put("msg", msg);
        table(s, "config").put("share", share);
    }

    /** A new app version the server offers at start-up (mustUpdate "101" = forced). */
    public static void offerUpdate(StubServer s, byte[] apk, String info, String mustUpdate) {
        Map<String, Object> update = new ConcurrentHashMap<>();
        update.put("apk", apk);
        update.put("info", info);
        update.put("mustupdate", mustUpdate);
        table(s, "config").put("update", update);
    }

    /** A city the server serves (ConfigNew), by its id and name. */
    public static void city(StubServer s, int id, String name) {
        Map<String, Object> c = new ConcurrentHashMap<>();
        c.put("id", id);
        c.put("name", name);
        c.put("support_taxi", 1);
        c.put("suport_vip", 1);
        c.put("tip_switch", 1);
        c.put("alipay_switch", 0);
        table(s, "cities").put(String.valueOf(id), c);
    }
}
