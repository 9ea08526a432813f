/*
 * Stand-in for the app's backend (not the real servers): the endpoints the start and the home
 * screen call (app config, car-type menu with the home H5 activity, identity/bind decision, banners,
 * pop-up ad, the running order to resume). Part of
 * stubs/server (see StubServer). What the app sends is kept in the store; answers come from the
 * store, which a test fills through the put* helpers below, or a run by hand through these stand-in steps:
 *   home/stub/banner?image=&link=&activity_id=[&resource=pas_muilt_banner]   adds a banner
 *   home/stub/popad?image=&link=&activity_id=                                  sets the pop-up ad
 *   home/stub/activity?city=&home_url=&activity_id=                            sets the city's home H5 activity
 *   home/stub/menu?city=&id=&type=&name=[&desc=]                               adds a car type to the city's menu
 *   home/stub/sidemenu?title=&scheme=[&subtitle=]                              adds a side-menu entry (pIndexMenu)
 * (image: a picture URL, e.g. this server's home/picture?text=&color=RRGGBB; link: the page a tap opens.)
 */
package server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public final class HomeRoutes {

    /** Store key of the config answer's fields (a Map). */
    public static final String CONFIG = "home:config";
    /** Store key prefix of the car-type menus, by city id (a List of menu entries). */
    public static final String MENU = "home:menu:";
    /** Store key prefix of the verified users (by token): the bind decision's flag. */
    public static final String VERIFIED = "home:verified:";
    /** Store key prefix of the banner lists, by resource name (a List of banners). */
    public static final String BANNERS = "home:banners:";
    /** Store key of the pop-up ad (a Map), or absent when there is none. */
    public static final String POP_AD = "home:popad";
    /** Store key prefix of the home H5 activity (home_url, activity_id), by city id (a Map). */
    public static final String HOME_ACTIVITY = "home:activity:";

    private HomeRoutes() {
    }

    public static void register(StubServer s) {
        s.store.putIfAbsent(CONFIG, defaultConfig());
        registerSteps(s);

        // App config: the order intervals, countdowns, the cancel pages and the car levels.
        s.route("ycarpassenger/pGetYcarConfig", (call, server) -> {
            server.store.put("home:lastConfigParams", call.params);
            @SuppressWarnings("unchecked")
            Map<String, Object> config = (Map<String, Object>) server.store.get(CONFIG);
            List<Object> fields = new ArrayList<>();
            for (Map.Entry<String, Object> e : config.entrySet()) {
                fields.add(e.getKey());
                fields.add(e.getValue());
            }
            return StubServer.ok(fields.toArray());
        });

        // Car-type menu of the city the app is in.
        s.route("passenger/pGetMenuCfg", (call, server) -> menu(call, server));
        s.route("ycarpassenger/pGetOneConf", (call, server) -> menu(call, server));

        // Bind decision after a first sign-in: flag "true" when this user needs no more checks.
        s.route("ycarpassenger/pIdentityUser", (call, server) -> {
            Object tokenCheck = RpcRoutes.checkToken(call, server);
            if (tokenCheck != null) {
                return tokenCheck;
            }
            String token = call.param("token");
            if (token == null || token.isEmpty()) {
                return StubServer.error(RpcRoutes.PARAM_MISSING, "token is required");
            }
            server.store.put("home:identityAsked:" + token, call.params);
            boolean verified = Boolean.TRUE.equals(server.store.get(VERIFIED + token));
            return StubServer.ok("flag", String.valueOf(verified));
        });

        // Banners of a resource ("pas_muilt_banner" on home), newest list last put.
        s.route("activity/get", (call, server) -> {
            String resource = call.param("resource_name");
            if (resource == null || resource.isEmpty()) {
                return StubServer.error(RpcRoutes.PARAM_MISSING, "resource_name is required");
            }
            if ("ycar_pas_notice".equals(resource)) {
                // the title bar's gift button asks for the pop-up ad here, unsigned: one object, as activity/getRuled
                return popAd(server);
            }
            Object list = server.store.get(BANNERS + resource);
            return StubServer.ok("data", list == null ? new ArrayList<>() : list);
        });

        // Pop-up ad: the current one, or errno 1 when none is running.
        s.route("activity/getRuled", (call, server) -> {
            server.store.put("home:lastPopAdParams", call.params);
            return popAd(server);
        });

        // The passenger's running order (the newest of its orders not yet done or cancelled), or NO_ORDER.
        s.route("passenger/pGetRunningOrder", (call, server) -> {
            Object tokenCheck = RpcRoutes.checkToken(call, server);
            if (tokenCheck != null) {
                return tokenCheck;
            }
            String token = String.valueOf(call.param("token"));
            Map<?, ?> running = null;
            for (Map.Entry<String, Object> e : server.store.entrySet()) {
                if (e.getKey().startsWith("order:") && e.getValue() instanceof Map) {
                    Map<?, ?> order = (Map<?, ?>) e.getValue();
                    int status = parseInt(String.valueOf(order.get("status")));
                    boolean open = status != 2 && status != 3 && status != 6;
                    if (open && token.equals(order.get("token")) && (running == null
                            || ((Number) order.get("createTime")).longValue() >= ((Number) running.get("createTime")).longValue())) {
                        running = order;
                    }
                }
            }
            if (running == null) {
                return StubServer.error(OrderRoutes.NO_ORDER, "no running order");
            }
            return StubServer.ok("oid", running.get("oid"), "type", running.get("status"), "setup_time", running.get("createTime"));
        });
    }

    private static void registerSteps(StubServer s) {
        // A plain picture for the steps' image URLs: a solid colour (RRGGBB) with a word on it.
        s.route("home/picture", (call, server) -> {
            BufferedImage image = new BufferedImage(640, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(new Color(Integer.parseInt(call.params.getOrDefault("color", "3F51B5"), 16)));
            g.fillRect(0, 0, 640, 240);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
            String text = call.params.getOrDefault("text", "");
            g.drawString(text, (640 - g.getFontMetrics().stringWidth(text)) / 2, 136);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new StubServer.Reply(200, "image/png", out.toByteArray());
        });
        s.route("home/stub/banner", (call, server) -> {
            if (call.param("image") == null) {
                return StubServer.error(RpcRoutes.PARAM_MISSING, "image is required");
            }
            putBanner(server, call.params.getOrDefault("resource", "pas_muilt_banner"), call.param("image"),
                    call.params.getOrDefault("link", ""), call.params.getOrDefault("activity_id", ""));
            return StubServer.ok();
        });
        s.route("home/stub/popad", (call, server) -> {
            if (call.param("image") == null) {
                return StubServer.error(RpcRoutes.PARAM_MISSING, "image is required");
            }
            putPopAd(server, call.param("image"), call.params.getOrDefault("link", ""),
                    call.params.getOrDefault("activity_id", ""));
            return StubServer.ok();
        });
        s.route("home/stub/activity", (call, server) -> {
            int city = parseInt(String.valueOf(call.param("city")));
            if (city < 0 || call.param("home_url") == null) {
                return StubServer.error(RpcRoutes.PARAM_MISSING, "city and home_url are required");
            }
            putHomeActivity(server, city, call.param("home_url"), call.params.getOrDefault("activity_id", ""));
            return StubServer.ok();
        });
        s.route("home/stub/menu", (call, server) -> {
            int city = parseInt(String.valueOf(call.param("city")));
            if (city < 0 || call.param("id") == null || call.param("name") == null) {
                return StubServer.error(RpcRoutes.PARAM_MISSING, "city, id and name are required");
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("subMenuNumId", parseInt(call.param("id")));
            entry.put("subMenuId", parseInt(call.params.getOrDefault("type", call.param("id"))));
            entry.put("name", call.param("name"));
            entry.put("subMenuDesc", call.params.getOrDefault("desc", ""));
            @SuppressWarnings("unchecked")
            List<Object> entries = (List<Object>) server.store.computeIfAbsent(MENU + city, k -> new ArrayList<>());
            entries.add(entry);
            return StubServer.ok();
        });
        s.route("home/stub/sidemenu", (call, server) -> {
            if (call.param("title") == null || call.param("scheme") == null) {
                return StubServer.error(RpcRoutes.PARAM_MISSING, "title and scheme are required");
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", call.param("title"));
            item.put("subTitle", call.params.getOrDefault("subtitle", ""));
            item.put("subTitleColor", "");
            item.put("icon", "");
            item.put("isDisplayDot", 0);
            item.put("scheme", call.param("scheme"));
            @SuppressWarnings("unchecked")
            List<Object> menu = (List<Object>) server.store.computeIfAbsent(DrawerRoutes.MENU, k -> new ArrayList<>());
            menu.add(item);
            return StubServer.ok();
        });
    }

    private static Object popAd(StubServer server) {
        Object ad = server.store.get(POP_AD);
        return ad == null ? StubServer.error(1, "no activity") : StubServer.ok("data", ad);
    }

    private static Object menu(StubServer.Call call, StubServer server) {
        String city = call.param("city_id");
        if (city == null) {
            city = call.param("city");
        }
        if (city == null || city.equals("-1")) {
            city = cityAt(server, call.param("lat"), call.param("lng"));
        }
        Object entries = city == null ? null : server.store.get(MENU + city);
        Map<String, Object> cityConf = new LinkedHashMap<>();
        cityConf.put("cityId", city == null ? -1 : parseInt(city));
        cityConf.put("submenuRange", entries == null ? new ArrayList<>() : entries);
        List<Object> baseConf = new ArrayList<>();
        baseConf.add(cityConf);
        Map<String, Object> data = new LinkedHashMap<>();
        Object activity = city == null ? null : server.store.get(HOME_ACTIVITY + city);
        data.put("activityData", activity == null ? new LinkedHashMap<>() : activity);
        data.put("baseConf", baseConf);
        return StubServer.ok("data", data);
    }

    /** The id of the geocoder's city (SdkRoutes.CITIES) that holds lat/lng, or null. */
    private static String cityAt(StubServer server, String lat, String lng) {
        if (lat == null || lng == null) {
            return null;
        }
        Map<String, Object> city = DrawerRoutes.cityAt(server, Double.parseDouble(lat), Double.parseDouble(lng));
        return city == null ? null : String.valueOf(city.get("cityid"));
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, Object> defaultConfig() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("valid_interval_preorder", 30);
        config.put("valid_interval_order", 10);
        config.put("countdown_order", 120);
        config.put("countdown_preorder", 300);
        config.put("cancel_trip_url", "");
        config.put("passenger_cancel_trip_reason_page", "");
        config.put("ycar_car_level", new ArrayList<>());
        return config;
    }

    // ---- helpers for tests and the launcher ----

    public static void putBanner(StubServer s, String resource, String image, String link, String activityId) {
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) s.store.computeIfAbsent(BANNERS + resource, k -> new ArrayList<>());
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("image", image);
        item.put("link", link);
        item.put("activity_id", activityId);
        list.add(item);
    }

    public static void putPopAd(StubServer s, String image, String link, String activityId) {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("image", image);
        ad.put("link", link);
        ad.put("activity_id", activityId);
        ad.put("is_ad", "1");
        s.store.put(POP_AD, ad);
    }

    public static void putHomeActivity(StubServer s, int city, String homeUrl, String activityId) {
        Map<String, Object> activity = new LinkedHashMap<>();
        activity.put("home_url", homeUrl);
        activity.put("activity_id", activityId);
        s.store.put(HOME_ACTIVITY + city, activity);
    }

    public static void setVerified(StubServer s, String token, boolean verified) {
        s.store.put(VERIFIED + token, verified);
    }
}
