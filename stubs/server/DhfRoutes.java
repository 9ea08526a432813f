/*
 * Backend stand-in for the older "DHF" line (DHFApplication): its numbered requests (form POST to
 * {host}dhf/{code}, answer {"status":{"code":..,"message":..},"data":{..}}) and the taxi/customer
 * paths of its order screens (/taxi/*, /customer/*), and a plain stand-in for its passenger link (the
 * frames pushed to a passenger, fetched at dhf/push). Everything is answered from what the app and the
 * stand-in steps (dhf/stub/..., for the server and driver side) have sent before, kept in the server's store.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class DhfRoutes {
    private static final AtomicLong ids = new AtomicLong(5000);

    private DhfRoutes() {
    }

    public static void register(StubServer s) {
        s.route("/dhf/", DhfRoutes::numbered);
        s.route("/taxi/", DhfRoutes::taxi);
        s.route("/customer/", DhfRoutes::customer);
        s.route("v3/place/text", DhfRoutes::places);
        s.route("dhf/push", DhfRoutes::link);
        registerSteps(s);
        registerUserCentre(s);
    }

    @SuppressWarnings("unchecked")
    static <T> T bucket(StubServer s, String name, java.util.function.Supplier<T> make) {
        return (T) s.store.computeIfAbsent("dhf." + name, k -> make.get());
    }

    static Map<String, Map<String, Object>> table(StubServer s, String name) {
        return bucket(s, name, ConcurrentHashMap::new);
    }

    static List<Map<String, Object>> list(StubServer s, String name) {
        return bucket(s, name, () -> java.util.Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    static Map<String, Object> answer(int code, String message, Object data) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("code", code);
        status.put("message", message);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    static Map<String, Object> ok(Object data) {
        return answer(0, "", data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /** A session for the phone, as the sign-in gives it; the account is made on first use. */
    public static String session(StubServer s, String phone) {
        account(s, phone);
        String token = "tok-" + phone + "-" + ids.incrementAndGet();
        table(s, "tokens").put(token, map("phone", phone));
        return token;
    }

    static Map<String, Object> account(StubServer s, String phone) {
        return table(s, "accounts").computeIfAbsent(phone, p -> new ConcurrentHashMap<>(map("mobile", p, "nickname", "", "balanceOwn", "0.0", "couponCount", 0)));
    }

    static String phoneOf(StubServer s, StubServer.Call c) {
        Map<String, Object> t = c.param("token") == null ? null : table(s, "tokens").get(c.param("token"));
        return t == null ? null : (String) t.get("phone");
    }

    /** A home card the server offers in every city (order_type 32 to 35 for the car service). */
    public static void addCard(StubServer s, int id, String content, int orderType, int actionType, String actionContent) {
        addCard(s, id, content, orderType, actionType, actionContent, 0);
    }

    /** A home card the server offers in the city (0: in every city), with no places set. */
    public static void addCard(StubServer s, int id, String content, int orderType, int actionType, String actionContent, int cityId) {
        addCard(s, id, content, orderType, actionType, actionContent, cityId, place("", 0, 0), place("", 0, 0));
    }

    /** A place of a card ({"addr","lat","lng"}). */
    public static Map<String, Object> place(String addr, double lat, double lng) {
        return map("addr", addr, "lat", lat, "lng", lng);
    }

    /** A home card the server offers in the city (0: in every city), from and to the places (null: none, as an ad card has). */
    public static void addCard(StubServer s, int id, String content, int orderType, int actionType, String actionContent, int cityId,
            Map<String, Object> start, Map<String, Object> dest) {
        Map<String, Object> action = map("cardId", String.valueOf(id), "actionType", actionType, "actionContent", actionContent,
                "order_type", orderType, "start_city", cityId, "dest_city", cityId, "title1", content,
                "start_loc", StubServer.GSON.toJson(start), "dest_loc", StubServer.GSON.toJson(dest));
        if (start == null) {
            action.remove("start_loc");
        }
        if (dest == null) {
            action.remove("dest_loc");
        }
        list(s, "cards").add(map("id", id, "type", orderType, "content", content, "small_image", "", "big_image", "", "icon", "",
                "cityId", cityId, "action", StubServer.GSON.toJson(action)));
    }

    /** A car type the server prices for orders (tip null: a product without tips, no "attr"). */
    public static void addCarType(StubServer s, String id, String name, double price, int props, String tip) {
        Map<String, Object> product = map("prodId", id, "sProdId", id, "name", name, "photo", "", "price", price, "price2", price,
                "props", props, "couponScope", 0, "priceDetail", new ArrayList<>(java.util.Arrays.asList("预估价 " + price + "元")),
                "attr", map("tip1", tip, "tip2", "", "tip4", ""));
        if (tip == null) {
            product.remove("attr");
        }
        list(s, "carTypes").add(product);
    }

    /** A driver accepts the order (as the driver app would). */
    public static void driverAccepts(StubServer s, String orderId, String driverId, String name, String plate) {
        driverAccepts(s, orderId, map("driverId", driverId, "name", name, "carPlateId", plate, "phone", "139" + driverId));
    }

    /** A driver (driverId, name, carPlateId, phone, carModel, distance, price, star, orderCount, company) accepts the order. */
    public static void driverAccepts(StubServer s, String orderId, Map<String, Object> driver) {
        Map<String, Object> order = table(s, "orders").get(orderId);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        driver.put("orderId", orderId);
        list(s, "accepted." + orderId).add(driver);
        push(s, (String) order.get("phone"), MSG_DRIVER_ACCEPTED, driver);
    }

    /** An order of the passenger placed earlier (as request 1205 leaves it), for the trip lists. */
    public static String placeOrder(StubServer s, String phone, String from, String to, int status) {
        return placeOrder(s, phone, from, to, status, now(), "32");
    }

    /** An order of the passenger placed earlier at the time ("yyyy-MM-dd HH:mm:ss"), of the order type (16 taxi, 32-35 car service). */
    public static String placeOrder(StubServer s, String phone, String from, String to, int status, String time, String orderType) {
        String id = String.valueOf(ids.incrementAndGet());
        Map<String, Object> order = new ConcurrentHashMap<>(map("orderId", id, "phone", phone, "status", status, "start_addr", from,
                "dest_addr", to, "order_time", time, "order_type", orderType));
        table(s, "orders").put(id, order);
        return id;
    }

    public static java.util.Collection<Map<String, Object>> orders(StubServer s) {
        return table(s, "orders").values();
    }

    /** What the order screens sent to /taxi/* ("taxi") or /customer/* ("customer"), in order. */
    public static List<Map<String, Object>> sent(StubServer s, String kind) {
        return list(s, kind);
    }

    public static Map<String, Object> order(StubServer s, String orderId) {
        return table(s, "orders").get(orderId);
    }

    static Object numbered(StubServer.Call c, StubServer s) {
        String path = c.path;
        int code = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
        String phone = phoneOf(s, c);
        switch (code) {
            case 80:
                return ok(map("citys", new ArrayList<>(list(s, "cities")), "version", String.valueOf(list(s, "cities").size())));
            case 81:
                return ok(map("airports", new ArrayList<>(list(s, "airports")), "version", String.valueOf(list(s, "airports").size())));
            case 82:
                return ok(map("appConfs", appConfig(s), "version", "1"));
            case 113:
            case 116:
                return ok(map("indexCards", inCity(list(s, "cards"), "cityId", c.param("city_id"))));
            case 222: {
                Map<String, Object> best = table(s, "best").get(cityOf(c));
                if (best == null) {
                    best = table(s, "best").get("0");
                }
                return ok(best == null ? map("time", 0, "tip", "") : best);
            }
            case 219:
                return ok(map("activityList", inCity(list(s, "activities"), "city_id", c.param("city_id"))));
            case 605:
                return release(s, c.param("app_version"));
            case 1000:
            case 1001: {
                List<Map<String, Object>> banners = inCity(list(s, "banners"), "city_id", c.param("city_id"));
                return ok(banners.isEmpty() ? map("Id", 0, "img", "", "action", map("actionType", "", "actionContent", ""))
                        : banners.get(banners.size() - 1));
            }
            default:
                break;
        }
        if (phone == null) {
            return answer(101, "未登录", null);
        }
        switch (code) {
            case 1106: {
                Map<String, Object> a = account(s, phone);
                int orders = 0;
                for (Map<String, Object> o : table(s, "orders").values()) {
                    if (phone.equals(o.get("phone"))) {
                        orders++;
                    }
                }
                Map<String, Object> customer = new LinkedHashMap<>(a);
                customer.put("orderCount", orders);
                customer.put("currencySymbol", "¥");
                Map<String, Map<String, Object>> banks = table(s, "bound." + phone);
                List<Map<String, Object>> payTypes = new ArrayList<>();
                for (Map<String, Object> b : banks.values()) {
                    payTypes.add(map("payType", b.get("bankName") + " " + b.get("pan"), "img", b.get("bankLogo"), "isCard", 1));
                }
                return ok(map("customer", customer, "payTypeList", payTypes, "bindBanks", banks,
                        "firstBindTip", table(s, "notes").getOrDefault("firstBind", map()).get("text"), "isFirstBind", banks.isEmpty() ? 0 : 1));
            }
            case 202:
                return ok(map("products", new ArrayList<>(list(s, "carTypes"))));
            case 1205:
            case 2205:
            case 802: {
                String id = String.valueOf(ids.incrementAndGet());
                Map<String, Object> order = new ConcurrentHashMap<>();
                order.putAll(c.params);
                order.remove("token");
                order.put("orderId", id);
                order.put("phone", phone);
                order.put("status", 30);
                table(s, "orders").put(id, order);
                if (code == 802) {
                    return ok(map("orderId", id, "waitingTime", 60));
                }
                return ok(map("orderId", Long.parseLong(id), "waitDriverTime", 60, "waitSelectionTime", 30));
            }
            case 241: {
                Map<String, Object> o = table(s, "orders").get(c.param("orderId"));
                if (o == null) {
                    return answer(2, "订单不存在", null);
                }
                // the drivers the order went to: those who accepted it and the one it was given
                java.util.Set<Object> sent = new java.util.HashSet<>();
                list(s, "accepted." + o.get("orderId")).forEach(d -> sent.add(d.get("driverId")));
                if (o.get("driverId") != null) {
                    sent.add(o.get("driverId"));
                }
                return ok(map("orderId", o.get("orderId"), "status", o.get("status"), "sendDriverCount", sent.size()));
            }
            case 207: {
                Map<String, Object> o = table(s, "orders").get(c.param("order_id"));
                if (o == null) {
                    return answer(2, "订单不存在", null);
                }
                for (Map<String, Object> d : list(s, "accepted." + c.param("order_id"))) {
                    if (d.get("driverId").equals(c.param("driver_id"))) {
                        o.put("driverId", c.param("driver_id"));
                        o.put("driver", d);
                        o.put("driverName", d.get("name"));
                        o.put("driverPhone", d.get("phone"));
                        o.put("status", 35);
                        push(s, phone, MSG_ORDERS, orderFrame(o));
                        return ok(null);
                    }
                }
                return answer(3, "该司机未接此订单", null);
            }
            case 203: {
                Map<String, Object> o = table(s, "orders").get(c.param("order_id"));
                if (o == null) {
                    return answer(2, "订单不存在", null);
                }
                if (o.get("driverId") != null) {
                    return answer(24, "已有司机接单", null);
                }
                o.put("status", 12);
                return ok(null);
            }
            case 211: {
                boolean now = "now".equals(c.param("searchType"));
                List<Map<String, Object>> trips = new ArrayList<>();
                for (Map<String, Object> o : table(s, "orders").values()) {
                    int st = (Integer) o.get("status");
                    boolean running = st >= 30 && st < 43;
                    if (phone.equals(o.get("phone")) && running == now && !Boolean.TRUE.equals(o.get("deleted"))) {
                        trips.add(map("orderId", o.get("orderId"), "orderStatus", st, "driverType", driverType(o), "driverId", o.get("driverId"),
                                "driverName", o.get("driverName"), "driverPhone", o.get("driverPhone"), "startAddr", o.get("start_addr"),
                                "endAddr", o.get("dest_addr"), "orderTime", o.get("order_time")));
                    }
                }
                trips.sort((a, b) -> String.valueOf(b.get("orderId")).compareTo(String.valueOf(a.get("orderId"))));
                int page = c.param("pageNow") == null ? 1 : Integer.parseInt(c.param("pageNow"));
                int size = c.param("pageNum") == null ? 15 : Integer.parseInt(c.param("pageNum"));
                int from = Math.min(trips.size(), (page - 1) * size);
                return ok(map("trips", trips.subList(from, Math.min(trips.size(), from + size))));
            }
            case 235: {
                Map<String, Object> o = table(s, "orders").get(c.param("orderId"));
                if (o == null || !phone.equals(o.get("phone"))) {
                    return answer(2, "订单不存在", null);
                }
                o.put("deleted", true);
                return ok(null);
            }
            default: {
                Map<String, Object> kept = new LinkedHashMap<>(c.params);
                kept.remove("token");
                kept.put("code", code);
                list(s, "requests").add(kept);
                return ok(null);
            }
        }
    }

    /** The order screens' taxi calls (/taxi/comment ...): kept, answered {"ret":{"code":0}}. */
    static Object taxi(StubServer.Call c, StubServer s) {
        Map<String, Object> kept = new LinkedHashMap<>(c.params);
        kept.remove("token");
        kept.put("path", c.path);
        list(s, "taxi").add(kept);
        return map("ret", map("code", 0, "msg", ""), "data", map());
    }

    /**
     * The customer calls: /customer/captcha keeps a code for the phone (sign-in then checks it);
     * favourite driver, cancel favourite and evaluation are kept per passenger. Answered
     * {"ret":{"code":0}}, or code 101 without a session where one is needed.
     */
    static Object customer(StubServer.Call c, StubServer s) {
        if (c.path.endsWith("/captcha")) {
            String captcha = String.valueOf(1000 + (int) (ids.incrementAndGet() % 9000));
            table(s, "captchas").put(String.valueOf(c.param("phone")), map("code", captcha));
            return map("ret", map("code", 0, "msg", ""), "data", map());
        }
        String phone = phoneOf(s, c);
        if (phone == null) {
            return map("ret", map("code", 101, "msg", "未登录"));
        }
        Map<String, Object> kept = new LinkedHashMap<>(c.params);
        kept.remove("token");
        kept.put("path", c.path);
        kept.put("phone", phone);
        list(s, "customer").add(kept);
        return map("ret", map("code", 0, "msg", ""), "data", map());
    }

    /** The captcha the server sent to the phone (as the SMS would show it), or null. */
    public static String captchaSentTo(StubServer s, String phone) {
        Map<String, Object> m = table(s, "captchas").get(phone);
        return m == null ? null : (String) m.get("code");
    }

    /**
     * The AMap place search the order screens' address picker asks: the places the backend was given
     * (MapsRoutes.addPlace) whose name or address holds the keywords, those whose address names the
     * city first; {"status":"1","info":"OK","count":n,"pois":[{"id","name","address","location":"lng,lat"}]}.
     */
    @SuppressWarnings("unchecked")
    static Object places(StubServer.Call c, StubServer s) {
        String keywords = c.param("keywords");
        if (keywords == null || keywords.isEmpty()) {
            return map("status", "0", "info", "INVALID_PARAMS", "count", "0");
        }
        String city = c.param("city") == null ? "" : c.param("city");
        List<Map<String, Object>> found = new ArrayList<>();
        Object known = s.store.get("maps.places");
        if (known instanceof List) {
            synchronized (known) {
                for (Map<String, Object> p : (List<Map<String, Object>>) known) {
                    String name = String.valueOf(p.get("name"));
                    String address = String.valueOf(p.get("address"));
                    if (!name.contains(keywords) && !address.contains(keywords)) {
                        continue;
                    }
                    Map<String, Object> poi = map("id", p.get("uid"), "name", name, "address", address,
                            "location", p.get("lng") + "," + p.get("lat"));
                    if (!city.isEmpty() && address.contains(city)) {
                        found.add(0, poi);
                    } else {
                        found.add(poi);
                    }
                }
            }
        }
        return map("status", "1", "info", "OK", "count", String.valueOf(found.size()), "pois", found);
    }

    // ---- The user centre's screens and sign-in (/customer/login, coupons, banks, balance, orderDetail)
    // and their stand-in steps (dhf/stub/...): what the server holds for a passenger.

    static void registerUserCentre(StubServer s) {
        s.route("/customer/login", DhfRoutes::login);
        s.route("/customer/coupons", (c, srv) -> signedIn(srv, c, phone -> {
            List<Map<String, Object>> coupons = new ArrayList<>();
            for (Map<String, Object> k : list(srv, "coupons." + phone)) {
                if ("0".equals(k.get("cityId")) || String.valueOf(k.get("cityId")).equals(c.param("city_id"))) {
                    coupons.add(k);
                }
            }
            return map("coupons", coupons);
        }));
        s.route("/customer/banks", (c, srv) -> signedIn(srv, c, phone ->
                map("banks", new ArrayList<>(list(srv, "banks")), "bindCardMsg", table(srv, "notes").getOrDefault("bindCard", map()).get("text"))));
        s.route("/customer/balance", (c, srv) -> signedIn(srv, c, phone -> {
            Map<String, Object> a = account(srv, phone);
            return map("customerBalanceList", java.util.Collections.singletonList(map("currency", 1, "currencySymbol", "¥",
                    "balanceAll", Double.parseDouble(String.valueOf(a.get("balanceOwn"))), "paymentStatus", 0)),
                    "balanceLog", new ArrayList<>(list(srv, "balanceLog." + phone)));
        }));
        s.route("/customer/orderDetail", (c, srv) -> {
            String phone = phoneOf(srv, c);
            Map<String, Object> o = table(srv, "orders").get(String.valueOf(c.param("orderId")));
            if (phone == null || o == null || !phone.equals(o.get("phone"))) {
                return map("ret", map("code", 2, "msg", "订单不存在"));
            }
            List<Map<String, Object>> items = new ArrayList<>();
            items.add(map("type", "1", "itemKey", "时间", "itemValue", String.valueOf(o.get("order_time"))));
            items.add(map("type", "1", "itemKey", "状态", "itemValue", com.melnodex.passenger.data.parsers.TripListParser.getOrderStatus((Integer) o.get("status"))));
            if (o.get("car_type") != null) {
                items.add(map("type", "1", "itemKey", "车型", "itemValue", String.valueOf(o.get("car_type"))));
            }
            if (o.get("driverName") != null) {
                items.add(map("type", "2", "itemKey", "司机", "itemValue", o.get("driverName") + " " + o.get("driverPhone")));
            }
            Map<String, Object> start = map("addr", String.valueOf(o.get("start_addr")), "lat", String.valueOf(o.get("start_lat")), "lng", String.valueOf(o.get("start_lng")));
            Map<String, Object> dest = map("addr", String.valueOf(o.get("dest_addr")), "lat", String.valueOf(o.get("dest_lat")), "lng", String.valueOf(o.get("dest_lng")));
            @SuppressWarnings("unchecked")
            Map<String, Object> driver = o.get("driver") == null ? map() : (Map<String, Object>) o.get("driver");
            for (Map<String, Object> d : list(srv, "accepted." + o.get("orderId"))) {
                if (d.get("driverId").equals(o.get("driverId"))) {
                    driver = d;
                }
            }
            Map<String, Object> data = map("startLoc", start, "destLoc", dest, "itmes", items);
            // the running order as its taxi and car-service screens read it
            String gson = StubServer.GSON.toJson(map("orderId", Long.parseLong(String.valueOf(o.get("orderId"))), "status", o.get("status"),
                    "orderTime", o.get("order_time"), "startLoc", StubServer.GSON.toJson(start), "destLoc", StubServer.GSON.toJson(dest)));
            data.put("order", gson);
            data.put("vipDriver", StubServer.GSON.toJson(map("driverId", driver.get("driverId") == null ? 0 : Integer.parseInt(String.valueOf(driver.get("driverId"))),
                    "name", driver.get("name"), "phone", driver.get("phone"), "carPlateId", driver.get("carPlateId"), "carModel", driver.getOrDefault("carModel", ""),
                    "star", driver.get("star"), "orderCount", driver.get("orderCount"))));
            data.put("orderFeeDetail", "{\"feeItems\":[]}");
            data.put("workingInfo", "{}");
            data.put("orderId", Long.parseLong(String.valueOf(o.get("orderId"))));
            data.put("status", o.get("status"));
            data.put("start", StubServer.GSON.toJson(start));
            data.put("dest", StubServer.GSON.toJson(dest));
            data.put("driverId", o.get("driverId"));
            data.put("driverName", o.get("driverName"));
            data.put("driverPhone", o.get("driverPhone"));
            data.put("driverLicense", driver.get("carPlateId"));
            data.put("serviceCompnay", driver.getOrDefault("company", ""));
            return map("ret", map("code", 0, "msg", ""), "data", data);
        });
        // dhf/stub/sms?phone=: the code last sent to the phone, as its SMS shows it
        s.route("dhf/stub/sms", (c, srv) -> map("phone", c.param("phone"), "code", captchaSentTo(srv, c.param("phone"))));
        // dhf/stub/trip?phone=&from=&to=&status=[&time=][&type=16 taxi, 32 car service]: an order the passenger placed
        // earlier (50: finished), for the trip lists
        s.route("dhf/stub/trip", (c, srv) -> order(srv, placeOrder(srv, c.param("phone"), c.param("from"), c.param("to"),
                Integer.parseInt(c.param("status")), str(c, "time", now()), str(c, "type", "32"))));
        // dhf/stub/account?phone=&email=&point=&gender=: the passenger's account details
        s.route("dhf/stub/account", (c, srv) -> {
            Map<String, Object> a = account(srv, c.param("phone"));
            for (String k : new String[] {"email", "nickname"}) {
                if (c.param(k) != null) {
                    a.put(k, c.param(k));
                }
            }
            for (String k : new String[] {"point", "gender"}) {
                if (c.param(k) != null) {
                    a.put(k, Integer.parseInt(c.param(k)));
                }
            }
            return a;
        });
        // dhf/stub/coupon?phone=&name=&money=&enddate=[&city_id=, 0 every city][&moneyType=]
        s.route("dhf/stub/coupon", (c, srv) -> {
            Map<String, Object> a = account(srv, c.param("phone"));
            Map<String, Object> k = map("couponId", ids.incrementAndGet(), "name", c.param("name"), "money", c.param("money"),
                    "moneyType", c.param("moneyType") == null ? 0 : Integer.parseInt(c.param("moneyType")), "status", 0,
                    "enddate", c.param("enddate"), "cityId", c.param("city_id") == null ? "0" : c.param("city_id"), "currencySymbol", "¥");
            list(srv, "coupons." + c.param("phone")).add(k);
            a.put("couponCount", list(srv, "coupons." + c.param("phone")).size());
            return k;
        });
        // dhf/stub/bank?name=&code=[&preAuth=1][&logo=][&note=][&tip=]: a bank cards can be bound from (note: the binding
        // note; tip: the user centre's bank row before a first card)
        s.route("dhf/stub/bank", (c, srv) -> {
            Map<String, Object> b = map("bankName", c.param("name"), "bankCode", c.param("code"), "bankLogo", str(c, "logo", ""), "sBankLogo", str(c, "logo", ""),
                    "preAuth", c.param("preAuth") == null ? "0" : c.param("preAuth"));
            list(srv, "banks").add(b);
            if (c.param("note") != null) {
                table(srv, "notes").put("bindCard", map("text", c.param("note")));
            }
            if (c.param("tip") != null) {
                table(srv, "notes").put("firstBind", map("text", c.param("tip")));
            }
            return b;
        });
        // /customer/bindCard (bankCode, pan): the passenger binds his card of a bank the server lists; dhf/stub/bindcard?phone=&bank=&pan=
        // binds one for a passenger (as done elsewhere, on the bank's own page)
        s.route("/customer/bindCard", (c, srv) -> {
            String phone = phoneOf(srv, c);
            Map<String, Object> bound = phone == null ? null : bindCard(srv, phone, c.param("bankCode"), c.param("pan"));
            return bound != null ? map("ret", map("code", 0, "msg", ""), "data", bound)
                    : map("ret", phone == null ? map("code", 101, "msg", "未登录") : map("code", 1, "msg", "卡号有误"));
        });
        s.route("dhf/stub/bindcard", (c, srv) -> {
            Map<String, Object> bound = bindCard(srv, c.param("phone"), c.param("bank"), c.param("pan"));
            return bound != null ? bound : answer(1, "no such bank, or no card number", null);
        });
        // dhf/stub/balance?phone=&amount=&reason=: a change of the passenger's balance (a recharge, a refund)
        s.route("dhf/stub/balance", (c, srv) -> {
            Map<String, Object> a = account(srv, c.param("phone"));
            synchronized (a) {
                double now = Double.parseDouble(String.valueOf(a.get("balanceOwn"))) + Double.parseDouble(c.param("amount"));
                a.put("balanceOwn", String.valueOf(now));
                a.put("balanceAll", String.valueOf(now));
                Map<String, Object> log = map("isAbs", 0, "isShow", 1, "reason", c.param("reason"), "amount", c.param("amount"),
                        "balanceAll", String.valueOf(now), "ctTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
                list(srv, "balanceLog." + c.param("phone")).add(0, log);
                return log;
            }
        });
    }

    /**
     * Binds the card (pan) of the listed bank to the passenger, under his default pay channel: {"payBindBank":{..},"bindCardMsg"},
     * the user centre's customer info then names it; null for a bank not listed or no card number.
     */
    static Map<String, Object> bindCard(StubServer s, String phone, String bankCode, String pan) {
        synchronized (list(s, "banks")) {
            for (Map<String, Object> bank : list(s, "banks")) {
                if (bank.get("bankCode").equals(bankCode) && pan != null && !pan.isEmpty()) {
                    Map<String, Object> bound = map("bankId", bankCode, "bankName", bank.get("bankName"), "bankLogo", bank.get("bankLogo"),
                            "sBankLogo", bank.get("sBankLogo"), "pan", pan, "bindId", ids.incrementAndGet(), "cid", phone, "bankOwn", bankCode);
                    Object channel = account(s, phone).getOrDefault("defaultPayChannel", 0);
                    table(s, "bound." + phone).put(String.valueOf(channel), bound);
                    return map("payBindBank", bound, "bindCardMsg", table(s, "notes").getOrDefault("bindCard", map()).get("text"));
                }
            }
        }
        return null;
    }

    /** Sign-in with the code sent to the phone: {"token","secret","firstSignInUp"}, or code 1. */
    static Object login(StubServer.Call c, StubServer s) {
        String phone = String.valueOf(c.param("phone"));
        String sent = captchaSentTo(s, phone);
        if (sent == null || !sent.equals(c.param("captcha"))) {
            return map("ret", map("code", 1, "msg", "验证码错误"));
        }
        boolean first = !table(s, "accounts").containsKey(phone);
        table(s, "captchas").remove(phone);
        return map("ret", map("code", 0, "msg", ""), "data", map("token", session(s, phone), "secret", Long.toHexString(ids.incrementAndGet()),
                "firstSignInUp", first ? 1 : 0));
    }

    /** The answer of a customer call that needs a session: its data, or code 101. */
    static Object signedIn(StubServer s, StubServer.Call c, java.util.function.Function<String, Object> data) {
        String phone = phoneOf(s, c);
        if (phone == null) {
            return map("ret", map("code", 101, "msg", "未登录"));
        }
        return map("ret", map("code", 0, "msg", ""), "data", data.apply(phone));
    }

    // ---- stand-in steps: what the backend holds, taught by the launcher's `call` ----

    /**
     * dhf/stub/city?id&name&abbr&lat&lng&gd_code&service (a city of 80's list; service 1 taxi, 2 car service, 3 both),
     * dhf/stub/airport?aid&city_id&name&lat&lng&code (an airport of 81's list),
     * dhf/stub/card?id&content&type&action_type&action_content&city_id&start&start_lat&start_lng&dest&dest_lat&dest_lng
     * (a home card from and to its places, without start/dest none, as an ad card; city 0: every city),
     * dhf/stub/cartype?id&name&price&props&tip (a product the price estimate offers; without tip it has no tips),
     * dhf/stub/accept?order_id&driver_id&name&plate&phone&car&distance&price&star&orders&company (a driver accepts; the newest
     * order without order_id), dhf/stub/assign?(the same) (the system gives a driver the order),
     * dhf/stub/notice?content&desp&act_type&act_content&phone&time (a notice pushed to the passengers, or to the phone),
     * dhf/stub/activity?aid&content&desp&img&city_id&start_time&end_time
     * (a notice of the city's list, 219), dhf/stub/bestcar?city_id&time&tip (222),
     * dhf/stub/release?version&url&log&force (605), dhf/stub/banner?id&img&action_type&action_content&city_id (1000/1001).
     */
    static void registerSteps(StubServer s) {
        s.route("dhf/stub/city", (c, sv) -> {
            addCity(sv, intOf(c, "id", list(sv, "cities").size() + 1), str(c, "name", ""), str(c, "abbr", ""),
                    str(c, "gd_code", "010"), intOf(c, "service", 3), Double.parseDouble(str(c, "lat", "39.9")),
                    Double.parseDouble(str(c, "lng", "116.4")));
            return ok(map("cities", list(sv, "cities").size()));
        });
        s.route("dhf/stub/airport", (c, sv) -> {
            list(sv, "airports").add(map("aid", intOf(c, "aid", list(sv, "airports").size() + 1), "cityId", intOf(c, "city_id", 1),
                    "name", str(c, "name", ""), "lat", Double.parseDouble(str(c, "lat", "40.08")),
                    "lng", Double.parseDouble(str(c, "lng", "116.6")), "airportCode", str(c, "code", "PEK")));
            pushVersions(sv);
            return ok(map("airports", list(sv, "airports").size()));
        });
        s.route("dhf/stub/card", (c, sv) -> {
            addCard(sv, intOf(c, "id", list(sv, "cards").size() + 1), str(c, "content", ""), intOf(c, "type", 32),
                    intOf(c, "action_type", 2), str(c, "action_content", "1"), intOf(c, "city_id", 0),
                    c.param("start") == null ? null : place(str(c, "start", ""), Double.parseDouble(str(c, "start_lat", "0")), Double.parseDouble(str(c, "start_lng", "0"))),
                    c.param("dest") == null ? null : place(str(c, "dest", ""), Double.parseDouble(str(c, "dest_lat", "0")), Double.parseDouble(str(c, "dest_lng", "0"))));
            return ok(map("cards", list(sv, "cards").size()));
        });
        s.route("dhf/stub/cartype", (c, sv) -> {
            addCarType(sv, str(c, "id", String.valueOf(list(sv, "carTypes").size() + 1)), str(c, "name", ""),
                    Double.parseDouble(str(c, "price", "30")), intOf(c, "props", 0), c.param("tip"));
            return ok(map("carTypes", list(sv, "carTypes").size()));
        });
        s.route("dhf/stub/accept", (c, sv) -> {
            String orderId = c.param("order_id") != null ? c.param("order_id") : newestOrder(sv);
            driverAccepts(sv, orderId, driverOf(c));
            return ok(map("orderId", orderId, "driverId", str(c, "driver_id", "77")));
        });
        s.route("dhf/stub/assign", (c, sv) -> {
            String orderId = c.param("order_id") != null ? c.param("order_id") : newestOrder(sv);
            Map<String, Object> o = table(sv, "orders").get(orderId);
            Map<String, Object> driver = driverOf(c);
            o.put("driver", driver);
            o.put("driverId", driver.get("driverId"));
            o.put("driverName", driver.get("name"));
            o.put("driverPhone", driver.get("phone"));
            o.put("status", 35);
            push(sv, (String) o.get("phone"), MSG_ORDERS, orderFrame(o));
            return ok(map("orderId", orderId));
        });
        s.route("dhf/stub/notice", (c, sv) -> {
            Map<String, Object> notice = map("tid", intOf(c, "id", (int) (ids.incrementAndGet() % 100000)), "cityId", intOf(c, "city_id", 0),
                    "noticeContent", str(c, "content", ""), "desp", str(c, "desp", ""), "actType", intOf(c, "act_type", 0),
                    "actContent", str(c, "act_content", ""), "ctTime", str(c, "time", now()));
            for (String phone : table(sv, "accounts").keySet()) {
                if (c.param("phone") == null || c.param("phone").equals(phone)) {
                    push(sv, phone, MSG_NOTICE, notice);
                }
            }
            return ok(null);
        });
        s.route("dhf/stub/activity", (c, sv) -> {
            list(sv, "activities").add(map("aid", intOf(c, "aid", list(sv, "activities").size() + 1), "act_type", 1,
                    "activity_img1", str(c, "img", ""), "activity_content", str(c, "content", ""), "act_content", str(c, "url", ""),
                    "desp", str(c, "desp", ""), "display_num", intOf(c, "display_num", 0), "noticeType", intOf(c, "notice_type", 0),
                    "start_time", str(c, "start_time", ""), "end_time", str(c, "end_time", ""), "city_id", str(c, "city_id", "0")));
            return ok(map("activities", list(sv, "activities").size()));
        });
        s.route("dhf/stub/bestcar", (c, sv) -> {
            table(sv, "best").put(str(c, "city_id", "0"), map("time", intOf(c, "time", 5), "tip", str(c, "tip", "")));
            return ok(null);
        });
        s.route("dhf/stub/release", (c, sv) -> {
            table(sv, "release").put("app", map("version", str(c, "version", "9.9.9"), "url", str(c, "url", ""),
                    "log", str(c, "log", ""), "force", intOf(c, "force", 0)));
            return ok(null);
        });
        s.route("dhf/stub/banner", (c, sv) -> {
            list(sv, "banners").add(map("Id", intOf(c, "id", list(sv, "banners").size() + 1), "img", str(c, "img", ""),
                    "callbackUrl", "", "action", map("actionType", str(c, "action_type", "1"), "actionContent", str(c, "action_content", "")),
                    "city_id", str(c, "city_id", "0")));
            return ok(null);
        });
    }

    /** 82: the app configuration; the passenger link ("socket") is this stand-in's own. */
    static Map<String, Object> appConfig(StubServer s) {
        return map("socketAddr", "127.0.0.1", "port", s.port(), "staticFileServer", s.url(), "retryCountLimit", 3,
                "heartLoopTime", 30, "heartInOrderLoopTime", 10, "service_phone", "4000000000", "defaultWaitDriver", 60,
                "invoice_tip", "", "weixin_tip", "", "alipay_tip", "", "bindCardNotic", "");
    }

    // ---- the passenger link: frames pushed to a phone, fetched by PushManager ----

    /** The link's message types, as PushManager numbers them. */
    static final int MSG_CONFIG = 1, MSG_ORDERS = 2, MSG_DRIVER_ACCEPTED = 3, MSG_ORDER_DETAIL = 4, MSG_NOTICE = 5;

    /** Queues a frame {"ret","rspType","msgId","msgType","data"} for the phone's link. */
    static void push(StubServer s, String phone, int msgType, Map<String, Object> data) {
        list(s, "push." + phone).add(map("ret", map("code", "0", "msg", ""), "rspType", 0, "msgId", ids.incrementAndGet(),
                "msgType", msgType, "data", StubServer.GSON.toJson(data)));
    }

    /** dhf/push (token): the frames queued for the passenger since the last call; the first call gets the configuration's versions. */
    static Object link(StubServer.Call c, StubServer s) {
        String phone = phoneOf(s, c);
        if (phone == null) {
            return answer(101, "未登录", null);
        }
        if (table(s, "linked").put(phone, map()) == null) {
            push(s, phone, MSG_CONFIG, versions(s));
        }
        List<Map<String, Object>> queue = list(s, "push." + phone);
        List<Map<String, Object>> frames;
        synchronized (queue) {
            frames = new ArrayList<>(queue);
            queue.clear();
        }
        return map("frames", frames);
    }

    /** The versions of the lists of requests 80, 81 and 82 (the lists' sizes; the configuration's is fixed). */
    static Map<String, Object> versions(StubServer s) {
        return map("80", String.valueOf(list(s, "cities").size()), "81", String.valueOf(list(s, "airports").size()), "82", "1");
    }

    /** Tells every linked passenger the lists' new versions. */
    static void pushVersions(StubServer s) {
        for (String phone : table(s, "linked").keySet()) {
            push(s, phone, MSG_CONFIG, versions(s));
        }
    }

    /** An order as the link's order list (SocketOrderParser) carries it. */
    static Map<String, Object> orderFrame(Map<String, Object> o) {
        Map<String, Object> start = map("addr", o.get("start_addr"), "lat", toDouble(o.get("start_lat")), "lng", toDouble(o.get("start_lng")));
        Map<String, Object> dest = map("addr", o.get("dest_addr"), "lat", toDouble(o.get("dest_lat")), "lng", toDouble(o.get("dest_lng")));
        Map<String, Object> order = map("orderId", Long.parseLong(String.valueOf(o.get("orderId"))), "status", o.get("status"),
                "orderType", o.get("order_type") == null ? 0 : Integer.parseInt(String.valueOf(o.get("order_type"))),
                "driverType", driverType(o), "orderTime", o.get("order_time"), "startLoc", StubServer.GSON.toJson(start),
                "destLoc", StubServer.GSON.toJson(dest), "currentLoc", StubServer.GSON.toJson(start));
        return map("orderList", java.util.Collections.singletonList(order));
    }

    /** 0 for a taxi order (order type 16), 1 for the car service. */
    static int driverType(Map<String, Object> o) {
        return "16".equals(String.valueOf(o.get("order_type"))) ? 0 : 1;
    }

    private static double toDouble(Object v) {
        try {
            return v == null ? 0 : Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A city of the server's city list (request 80; service 1 taxi, 2 car service, 3 both); linked passengers are told. */
    public static void addCity(StubServer s, int id, String name, String abbr, String gdCode, int service, double lat, double lng) {
        list(s, "cities").add(map("cityId", id, "name", name, "enName", "", "abbr", abbr, "gdCode", gdCode, "bdCode", "",
                "supportService", service, "centerLoc", map("lat", lat, "lng", lng, "addr", name)));
        pushVersions(s);
    }

    /**
     * The driver a step names: driver_id, name, plate, phone, and where given car (model), distance (km),
     * price, star, orders (served) and company (a taxi's).
     */
    static Map<String, Object> driverOf(StubServer.Call c) {
        String id = str(c, "driver_id", "77");
        Map<String, Object> d = map("driverId", id, "name", str(c, "name", ""), "carPlateId", str(c, "plate", ""),
                "phone", str(c, "phone", "139" + id));
        String[][] taught = {{"car", "carModel"}, {"distance", "distance"}, {"price", "price"}, {"star", "star"}, {"orders", "orderCount"}, {"company", "company"}};
        for (String[] t : taught) {
            if (c.param(t[0]) != null) {
                d.put(t[1], c.param(t[0]));
            }
        }
        return d;
    }

    /** The time now, as the DHF server writes times. */
    static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    static String str(StubServer.Call c, String name, String otherwise) {
        String v = c.param(name);
        return v == null || v.isEmpty() ? otherwise : v;
    }

    static int intOf(StubServer.Call c, String name, int otherwise) {
        return Integer.parseInt(str(c, name, String.valueOf(otherwise)));
    }

    static String cityOf(StubServer.Call c) {
        return c.param("city_id") == null ? "0" : c.param("city_id");
    }

    /** The rows held for every city (0) and for the request's city. */
    static List<Map<String, Object>> inCity(List<Map<String, Object>> rows, String key, String cityId) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (rows) {
            for (Map<String, Object> r : rows) {
                String city = String.valueOf(r.get(key));
                if ("0".equals(city) || city.equals(cityId)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    static String newestOrder(StubServer s) {
        String newest = null;
        for (String id : table(s, "orders").keySet()) {
            if (newest == null || Long.parseLong(id) > Long.parseLong(newest)) {
                newest = id;
            }
        }
        if (newest == null) {
            throw new IllegalArgumentException("no order yet");
        }
        return newest;
    }

    /** 605: the release taught, when its version is above the app's (upType 1 forced, 2 optional), else 3 (none). */
    static Object release(StubServer s, String appVersion) {
        Map<String, Object> r = table(s, "release").get("app");
        if (r == null || compareVersions(String.valueOf(r.get("version")), appVersion == null ? "" : appVersion) <= 0) {
            return ok(map("upType", 3, "downLoadUrl", "", "log", ""));
        }
        return ok(map("upType", ((Integer) r.get("force")) == 1 ? 1 : 2, "downLoadUrl", r.get("url"), "log", r.get("log")));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int num(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
