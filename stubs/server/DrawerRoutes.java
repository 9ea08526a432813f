/*
 * Stand-in for the app's backend (not the real servers): the endpoints of the side menu screens and
 * the address search — POI suggestions, recommended (history) addresses, nearby places and the city
 * list of the POI service; the passenger's common addresses (home, company); the trip history and
 * its deletion; the configuration lists (trades, ages); the profile save and avatar upload; the app
 * update check and the APK download. Part of stubs/server (see StubServer). Everything is kept in
 * StubServer.store: the places MapsRoutes knows, SdkRoutes' cities, the orders OrderRoutes keeps
 * ("order:<oid>"), and what the app sends here.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class DrawerRoutes {
    public static final int PARAM_MISSING = 1001;
    public static final int NOT_LOGGED_IN = 101;

    /** Store key of the address history of a passenger (List of Map), per phone or token. */
    private static final String HISTORY = "drawer.addrhistory.";
    /** Store key of the common addresses of a passenger (Map name -> address Map). */
    private static final String FAVORITES = "drawer.fav.";
    /** Store key of the order ids a passenger deleted from the history (List of String). */
    private static final String DELETED = "drawer.deleted.";
    /** Store key of the profile fields a passenger saved (Map). */
    private static final String PROFILE = "drawer.profile.";
    /** Store key of the latest release (Map version, version_code, update_msg...). */
    public static final String RELEASE = "drawer.release";
    /** Store key of a configuration list by type: 1 trades, 2 age groups (List of Map list_id, name). */
    public static final String CFG_LIST = "drawer.cfglist.";
    /** Store key of the side menu entries (List of Map title, subTitle, icon, scheme...). */
    public static final String MENU = "drawer.menu";

    private static final int HISTORY_PAGE_SIZE = 10;
    private static final int APK_SIZE = 256 * 1024;

    /** Spelling of the city names SdkRoutes knows, for the A-Z index ("tags": "spelling,initials"). */
    private static final Map<String, String> CITY_TAGS = new LinkedHashMap<>();

    static {
        CITY_TAGS.put("北京市", "beijing,bj");
        CITY_TAGS.put("上海市", "shanghai,sh");
        CITY_TAGS.put("广州市", "guangzhou,gz");
    }

    /** The text of an order's state (OrderRoutes' status) that a history row shows. */
    private static final Map<String, String> STATUS_TEXT = Map.of("7", "等待应答", "4", "进行中", "5", "待支付",
            "3", "已完成", "2", "已取消", "6", "已取消");

    private DrawerRoutes() {
    }

    public static void register(StubServer s) {
        s.store.putIfAbsent(CFG_LIST + "1", new ArrayList<>(List.of(
                item(1, "互联网"), item(2, "金融"), item(3, "教育"), item(4, "医疗"), item(5, "制造"))));
        s.store.putIfAbsent(CFG_LIST + "2", new ArrayList<>(List.of(
                item(1, "00后"), item(2, "90后"), item(3, "80后"), item(4, "70后"), item(5, "60后"))));

        s.store.putIfAbsent(MENU, new ArrayList<>(List.of(
                menuItem("我的行程", "ycar://app/history?"),
                menuItem("设置", "ycar://app/setting?"))));

        // ---- side menu ----
        s.route("ycarpassenger/pIndexMenu", (call, server) -> StubServer.ok("list", server.store.get(MENU)));
        s.route("ycarpassenger/pGetNotifyInfo", (call, server) -> StubServer.ok("list", new ArrayList<>()));

        // ---- POI service ----
        // Suggestions: the known places of the city asked about (any city when it names none) whose name or
        // address holds the query.
        s.route("poiservice/suggestion", (call, server) -> {
            String query = call.param("query");
            if (query == null || query.isEmpty()) {
                return StubServer.error(PARAM_MISSING, "query is required");
            }
            int cityId = intParam(call, "cityid");
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> place : places(server)) {
                String name = String.valueOf(place.get("name"));
                String address = String.valueOf(place.get("address"));
                Map<String, Object> found = address(server, place, "sug");
                if ((name.contains(query) || address.contains(query))
                        && (cityId <= 0 || String.valueOf(cityId).equals(String.valueOf(found.get("cityid"))))) {
                    result.add(found);
                }
            }
            Map<String, Object> city = city(server, intParam(call, "cityid"));
            return StubServer.ok("cityid", city == null ? intParam(call, "cityid") : city.get("cityid"),
                    "city", city == null ? "" : city.get("city"), "needdistance", false, "result", result);
        });
        // Recommended addresses: the destinations the passenger chose before, latest first.
        s.route("poiservice/addrrecommend", (call, server) -> {
            Map<String, Object> city = city(server, intParam(call, "city_id"));
            return StubServer.ok("cityid", city == null ? intParam(call, "city_id") : city.get("cityid"),
                    "city", city == null ? "" : city.get("city"), "needdistance", false,
                    "addrlist", new ArrayList<>(history(server, passenger(server, call))));
        });
        // A chosen destination joins the history (once; the latest choice first).
        s.route("poiservice/sendaddresshistory", (call, server) -> {
            String name = call.param("to_displayname");
            if (name == null || name.isEmpty()) {
                return StubServer.error(PARAM_MISSING, "to_displayname is required");
            }
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("name", name);
            address.put("displayname", name);
            address.put("address", call.param("to_address"));
            address.put("lat", num(call.param("to_lat")));
            address.put("lng", num(call.param("to_lng")));
            address.put("area", call.param("to_area"));
            address.put("cityid", intParam(call, "city_id"));
            address.put("srctag", "history");
            List<Map<String, Object>> history = history(server, passenger(server, call));
            synchronized (history) {
                history.removeIf(a -> name.equals(a.get("displayname")));
                history.add(0, address);
            }
            return StubServer.ok();
        });
        // Places near the passenger, nearest first.
        s.route("poiservice/reversegeolist", (call, server) -> {
            double lat = num(call.param("lat"));
            double lng = num(call.param("lng"));
            List<Map<String, Object>> near = new ArrayList<>();
            for (Map<String, Object> place : places(server)) {
                Map<String, Object> a = address(server, place, "recommend");
                a.put("distance", String.valueOf(Math.round(distance(lat, lng,
                        ((Number) place.get("lat")).doubleValue(), ((Number) place.get("lng")).doubleValue()))));
                near.add(a);
            }
            near.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("distance")),
                    Long.parseLong((String) b.get("distance"))));
            Map<String, Object> city = cityAt(server, lat, lng);
            return StubServer.ok("cityid", city == null ? -1 : city.get("cityid"),
                    "city", city == null ? "" : city.get("city"), "needdistance", true, "addrlist", near);
        });
        // The cities, grouped by the first letter of their spelling.
        s.route("api/getcities", (call, server) -> {
            Map<String, List<Map<String, Object>>> groups = new TreeMap<>();
            for (Map<String, Object> c : cities(server)) {
                String name = String.valueOf(c.get("city"));
                String tags = c.containsKey("tags") ? String.valueOf(c.get("tags"))
                        : CITY_TAGS.getOrDefault(name, name);
                Map<String, Object> city = new LinkedHashMap<>();
                city.put("cityid", c.get("cityid"));
                city.put("name", name);
                city.put("tags", tags);
                city.put("open_ycar", 1);
                groups.computeIfAbsent(tags.substring(0, 1).toUpperCase(), k -> new ArrayList<>()).add(city);
            }
            List<Map<String, Object>> answer = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> e : groups.entrySet()) {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("name", e.getKey());
                group.put("cities", e.getValue());
                answer.add(group);
            }
            return StubServer.ok("groups", answer);
        });

        // ---- common addresses ----
        s.route("fav/gets", (call, server) -> {
            String who = passenger(server, call);
            if (who == null) {
                return StubServer.error(NOT_LOGGED_IN, "not logged in");
            }
            return StubServer.ok("addrlist", new ArrayList<>(favorites(server, who).values()));
        });
        s.route("fav/update", (call, server) -> {
            String who = passenger(server, call);
            String name = call.param("name");
            if (who == null) {
                return StubServer.error(NOT_LOGGED_IN, "not logged in");
            }
            if (name == null || call.param("lat") == null || call.param("lng") == null) {
                return StubServer.error(PARAM_MISSING, "name, lat and lng are required");
            }
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("name", name);
            address.put("displayname", call.param("displayname"));
            address.put("address", call.param("addr"));
            address.put("lat", num(call.param("lat")));
            address.put("lng", num(call.param("lng")));
            address.put("cityid", intParam(call, "city_id"));
            Map<String, Object> city = city(server, intParam(call, "city_id"));
            address.put("cityname", city == null ? "" : city.get("city"));
            address.put("area", call.param("city_id"));
            address.put("cotype", intParam(call, "cotype"));
            address.put("srctag", "fav");
            favorites(server, who).put(name, address);
            return StubServer.ok();
        });
        // name is one label or several joined by '|'.
        s.route("general/deleteAddress", (call, server) -> {
            String who = passenger(server, call);
            String name = call.param("name");
            if (who == null) {
                return StubServer.error(NOT_LOGGED_IN, "not logged in");
            }
            if (name == null) {
                return StubServer.error(PARAM_MISSING, "name is required");
            }
            for (String one : name.split("\\|")) {
                favorites(server, who).remove(one);
            }
            return StubServer.ok();
        });

        // ---- trip history ----
        // The signed-in passenger's orders the backend holds (OrderRoutes' "order:<oid>", which keep
        // the phone of the call that created them), newest first, without the deleted ones,
        // HISTORY_PAGE_SIZE a page (pagenum counts from 0).
        s.route("passenger/history", (call, server) -> {
            String who = passenger(server, call);
            if (who == null) {
                return StubServer.error(NOT_LOGGED_IN, "not logged in");
            }
            List<String> deleted = deleted(server, who);
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map.Entry<String, Object> e : server.store.entrySet()) {
                if (e.getKey().startsWith("order:") && e.getValue() instanceof Map) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> order = (Map<String, Object>) e.getValue();
                    if (who.equals(order.get("phone")) && !deleted.contains(String.valueOf(order.get("oid")))) {
                        orders.add(historyOrder(order));
                    }
                }
            }
            orders.sort((a, b) -> String.valueOf(b.get("setuptime")).compareTo(String.valueOf(a.get("setuptime"))));
            int page = intParam(call, "pagenum");
            int from = Math.min(orders.size(), Math.max(0, page) * HISTORY_PAGE_SIZE);
            int to = Math.min(orders.size(), from + HISTORY_PAGE_SIZE);
            return StubServer.ok("order_done", new ArrayList<>(orders.subList(from, to)),
                    "order_waiting", new ArrayList<>(), "havenext", to < orders.size() ? 1 : 0);
        });
        // oid: "<orderId>_<product>" items joined by ','.
        s.route("passenger/deleteorder", (call, server) -> {
            String who = passenger(server, call);
            String oid = call.param("oid");
            if (who == null) {
                return StubServer.error(NOT_LOGGED_IN, "not logged in");
            }
            if (oid == null || oid.isEmpty()) {
                return StubServer.error(PARAM_MISSING, "oid is required");
            }
            for (String item : oid.split(",")) {
                int cut = item.lastIndexOf('_');
                deleted(server, who).add(cut > 0 ? item.substring(0, cut) : item);
            }
            return StubServer.ok();
        });

        // ---- profile ----
        s.route("api/getcfglist", (call, server) -> {
            Object list = server.store.get(CFG_LIST + intParam(call, "list_type"));
            return list == null ? StubServer.error(PARAM_MISSING, "unknown list_type") : StubServer.ok("list_info", list);
        });
        s.route("passenger/setprofile", (call, server) -> {
            String who = passenger(server, call);
            if (who == null) {
                return StubServer.error(NOT_LOGGED_IN, "not logged in");
            }
            Map<String, Object> profile = profile(server, who);
            for (String key : new String[] {"nick", "sex", "age", "trade", "company", "job", "sign"}) {
                if (call.param(key) != null) {
                    profile.put(key, call.param(key));
                }
            }
            return StubServer.ok();
        });
        // The picture comes as the form field avatar_data (Base64); its URL on this server is answered.
        s.route("passenger/uploadavatar", (call, server) -> {
            String who = passenger(server, call);
            if (who == null) {
                return StubServer.error(NOT_LOGGED_IN, "not logged in");
            }
            String data = call.param("avatar_data");
            byte[] picture;
            try {
                picture = data == null ? new byte[0] : Base64.getDecoder().decode(data);
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (picture.length == 0) {
                return StubServer.error(PARAM_MISSING, "no picture");
            }
            server.store.put("drawer.avatar." + who, picture);
            String url = server.url() + "drawer/avatar?who=" + who + "&v=" + picture.length;
            profile(server, who).put("avatar", url);
            return StubServer.ok("avatar", url);
        });
        s.route("drawer/avatar", (call, server) -> {
            byte[] picture = (byte[]) server.store.get("drawer.avatar." + call.param("who"));
            return picture == null ? new StubServer.Reply(404, "text/plain", new byte[0])
                    : new StubServer.Reply(200, "image/jpeg", picture);
        });

        // ---- app update ----
        // A stand-in step: the backend learns a release (version, version_code, update_msg).
        s.route("drawer/stub/release", (call, server) -> {
            if (call.param("version_code") == null) {
                return StubServer.error(PARAM_MISSING, "version_code is required");
            }
            Map<String, Object> release = new LinkedHashMap<>(call.params);
            server.store.put(RELEASE, release);
            return StubServer.ok();
        });
        // A newer release than the app's versionCode is offered with its APK's URL here.
        s.route("api/update/index", (call, server) -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> release = (Map<String, Object>) server.store.get(RELEASE);
            long appCode = (long) num(call.param("versionCode"));
            if (release == null || (long) num(String.valueOf(release.get("version_code"))) <= appCode) {
                return StubServer.ok("update_url", "");
            }
            Map<String, Object> answer = StubServer.ok();
            answer.putAll(release);
            answer.put("version_code", (long) num(String.valueOf(release.get("version_code"))));
            answer.put("update_url", server.url() + "drawer/app.apk");
            answer.putIfAbsent("update_title", "发现新版本 " + release.get("version"));
            answer.putIfAbsent("update_msg", "");
            answer.putIfAbsent("update_btn", "立即更新");
            answer.putIfAbsent("ignore_btn", "以后再说");
            answer.put("is_force", (int) num(String.valueOf(release.getOrDefault("is_force", "0"))));
            return answer;
        });
        s.route("drawer/app.apk", (call, server) -> {
            // The body is not an installable package: it holds the text "release " plus the stored
            // release, then zero bytes up to 256 KiB, while Android installs only an APK that is a
            // ZIP archive.
            byte[] apk = new byte[APK_SIZE];
            byte[] head = ("release " + server.store.get(RELEASE)).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(head, 0, apk, 0, Math.min(head.length, apk.length));
            return new StubServer.Reply(200, "application/vnd.android.package-archive", apk);
        });
    }

    /** The passenger a call is for: the phone its token (ticket) was issued to; none for a ticket the passport ended. */
    private static String passenger(StubServer server, StubServer.Call call) {
        return LoginRoutes.cellOfTicket(server, call.param("token"));
    }

    private static Map<String, Object> historyOrder(Map<String, Object> order) {
        Map<String, Object> h = new LinkedHashMap<>();
        h.put("orderId", String.valueOf(order.get("oid")));
        h.put("fromAddress", first(order, "fromName", "fname", "fromAddress", "start_address"));
        h.put("toAddress", first(order, "toName", "tname", "toAddress", "end_address"));
        Object created = order.get("createTime");
        long seconds = created instanceof Number ? ((Number) created).longValue() : System.currentTimeMillis() / 1000;
        h.put("setuptime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000)));
        h.put("product", "ycar");
        h.put("hisstatus", STATUS_TEXT.getOrDefault(String.valueOf(order.get("status")), ""));
        h.put("classtype", order.get("status") instanceof Number ? order.get("status") : 0);
        return h;
    }

    private static Object first(Map<String, Object> order, String... keys) {
        for (String key : keys) {
            Object value = order.get(key);
            if (value != null && !String.valueOf(value).isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private static Map<String, Object> address(StubServer s, Map<String, Object> place, String tag) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("name", place.get("name"));
        a.put("displayname", place.get("name"));
        a.put("address", place.get("address"));
        a.put("lat", place.get("lat"));
        a.put("lng", place.get("lng"));
        Map<String, Object> city = cityAt(s, ((Number) place.get("lat")).doubleValue(),
                ((Number) place.get("lng")).doubleValue());
        a.put("cityid", city == null ? -1 : city.get("cityid"));
        // the order's area is the place's city
        a.put("area", city == null ? 0 : city.get("cityid"));
        a.put("cityname", city == null ? "" : city.get("city"));
        a.put("srctag", tag);
        return a;
    }

    private static Map<String, Object> menuItem(String title, String scheme) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("subTitle", "");
        m.put("subTitleColor", "");
        m.put("icon", "");
        m.put("isDisplayDot", 0);
        m.put("scheme", scheme);
        return m;
    }

    private static Map<String, Object> item(int id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list_id", id);
        m.put("name", name);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> places(StubServer s) {
        Object places = s.store.get("maps.places");
        if (!(places instanceof List)) {
            return Collections.emptyList();
        }
        synchronized (places) {
            return new ArrayList<>((List<Map<String, Object>>) places);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> cities(StubServer s) {
        Object cities = s.store.get(SdkRoutes.CITIES);
        if (!(cities instanceof List)) {
            return Collections.emptyList();
        }
        synchronized (cities) {
            return new ArrayList<>((List<Map<String, Object>>) cities);
        }
    }

    private static Map<String, Object> city(StubServer s, int cityId) {
        for (Map<String, Object> c : cities(s)) {
            if (c.get("cityid") instanceof Number && ((Number) c.get("cityid")).intValue() == cityId) {
                return c;
            }
        }
        return null;
    }

    static Map<String, Object> cityAt(StubServer s, double lat, double lng) {
        return SdkRoutes.find(s, lat, lng);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> history(StubServer s, String who) {
        return (List<Map<String, Object>>) s.store.computeIfAbsent(HISTORY + who,
                k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> favorites(StubServer s, String who) {
        return (Map<String, Object>) s.store.computeIfAbsent(FAVORITES + who,
                k -> Collections.synchronizedMap(new LinkedHashMap<String, Object>()));
    }

    @SuppressWarnings("unchecked")
    private static List<String> deleted(StubServer s, String who) {
        return (List<String>) s.store.computeIfAbsent(DELETED + who,
                k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> profile(StubServer s, String who) {
        return (Map<String, Object>) s.store.computeIfAbsent(PROFILE + who,
                k -> Collections.synchronizedMap(new LinkedHashMap<String, Object>()));
    }

    private static int intParam(StubServer.Call call, String name) {
        return (int) num(call.param(name));
    }

    private static double num(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6378137d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
