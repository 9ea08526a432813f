/*
 * Stand-in for the app's backend (not the real servers): the map endpoints — reverse geocoding of
 * the departure point (the POI service; the same endpoint SdkRoutes serves for the city lookup,
 * answered here with the named places near the point added) and nearby drivers over HTTP. Part of
 * stubs/server (see StubServer). The cities, places and drivers are those the backend was given
 * (SdkRoutes' cities, addPlace, and the drivers PushRoutes.setDrivers keeps); answers are worked
 * out from the point the app sends. Stand-in steps: maps/place/add?name=&address=&lat=&lng= (a place),
 * maps/stub/driver?did=&lat=&lng= (a driver online at, or moved to, a point).
 */
package server;

import com.didi.next.psnger.net.push.protobuffer.DiverLocation;
import com.didi.next.psnger.net.push.protobuffer.LocationInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MapsRoutes {
    private static final String PLACES = "maps.places";
    private static final String DRIVERS = "push.drivers";
    /** Places farther than this from the asked point are not offered (meters). */
    private static final double PLACE_RADIUS = 1000;
    /** Default search radius for nearby drivers (meters). */
    private static final double DRIVER_RADIUS = 5000;
    /** Drive speed the pick-up estimate assumes: 30 km/h, in meters per minute. */
    private static final double METERS_PER_MINUTE = 500;
    private static final double EARTH_RADIUS = 6378137d;

    private MapsRoutes() {
    }

    public static void register(StubServer s) {
        s.store.putIfAbsent(PLACES, Collections.synchronizedList(new ArrayList<Map<String, Object>>()));

        // The backend learns a named place: name, address, lat, lng (a stand-in step for the launcher's call).
        s.route("maps/place/add", (call, server) -> {
            if (call.param("name") == null || call.param("lat") == null || call.param("lng") == null) {
                return StubServer.error(1001, "name, lat and lng are required");
            }
            addPlace(server, call.param("name"), call.param("address"),
                    Double.parseDouble(call.param("lat")), Double.parseDouble(call.param("lng")));
            return StubServer.ok();
        });

        // Reverse geocoding (the POI service the departure pin and the city lookup share): the city
        // whose box holds lat/lng and the point itself as "result", as SdkRoutes answers, plus the
        // known places near the point, nearest first, as "addrlist" when there are any.
        s.route("poiservice/reversegeotop", (call, server) -> {
            server.store.put("reversegeo:last", call.params);
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(call.param("lat"));
                lng = Double.parseDouble(call.param("lng"));
            } catch (RuntimeException e) {
                return StubServer.error(RpcRoutes.PARAM_MISSING, "lat and lng are required");
            }
            Map<String, Object> city = SdkRoutes.find(server, lat, lng);
            if (city == null) {
                return StubServer.error(SdkRoutes.NO_CITY, "no city at this point");
            }
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("name", city.get("city") + " " + String.format("%.4f,%.4f", lat, lng));
            point.put("displayname", point.get("name"));
            point.put("address", city.get("city"));
            point.put("lat", lat);
            point.put("lng", lng);
            point.put("cotype", 0);
            point.put("uid", String.format("poi_%.5f_%.5f", lat, lng));
            point.put("srctag", "reverse");
            List<Object> result = new ArrayList<>();
            result.add(point);
            Map<String, Object> answer = StubServer.ok("cityid", city.get("cityid"), "city", city.get("city"),
                    "result", result);
            List<Map<String, Object>> near = new ArrayList<>();
            synchronized (places(server)) {
                for (Map<String, Object> place : places(server)) {
                    double d = distance(lat, lng, (Double) place.get("lat"), (Double) place.get("lng"));
                    if (d <= PLACE_RADIUS) {
                        Map<String, Object> address = new LinkedHashMap<>(place);
                        address.put("cityid", city.get("cityid"));
                        address.put("cityname", city.get("city"));
                        address.put("distance", String.valueOf(Math.round(d)));
                        near.add(address);
                    }
                }
            }
            if (!near.isEmpty()) {
                near.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("distance")),
                        Long.parseLong((String) b.get("distance"))));
                answer.put("addrlist", near);
            }
            return answer;
        });

        // A stand-in step: a driver comes online (or moves) at lat/lng: maps/stub/driver?did=&lat=&lng=
        s.route("maps/stub/driver", (call, server) -> {
            if (call.param("did") == null || call.param("lat") == null || call.param("lng") == null) {
                return StubServer.error(1001, "did, lat and lng are required");
            }
            PushRoutes.moveDriver(server, Long.parseLong(call.param("did")), Double.parseDouble(call.param("lat")),
                    Double.parseDouble(call.param("lng")));
            return StubServer.ok("drivers", drivers(server).size());
        });

        // Nearby drivers: those within radius of lat/lng, each with its known positions; eta from the nearest.
        s.route("realtimeDriverStat/get_driver_loc_json", (call, server) -> {
            if (call.param("lat") == null || call.param("lng") == null) {
                return StubServer.error(1001, "lat and lng are required");
            }
            double lat = Double.parseDouble(call.param("lat"));
            double lng = Double.parseDouble(call.param("lng"));
            double radius = call.param("radius") == null ? DRIVER_RADIUS : Double.parseDouble(call.param("radius"));
            List<Map<String, Object>> found = new ArrayList<>();
            double nearest = -1;
            for (DiverLocation driver : drivers(server)) {
                if (driver.locs == null || driver.locs.isEmpty()) {
                    continue;
                }
                LocationInfo last = driver.locs.get(driver.locs.size() - 1);
                double d = distance(lat, lng, last.y, last.x);
                if (d > radius) {
                    continue;
                }
                nearest = nearest < 0 ? d : Math.min(nearest, d);
                List<Map<String, Object>> locs = new ArrayList<>();
                for (LocationInfo loc : driver.locs) {
                    Map<String, Object> l = new LinkedHashMap<>();
                    l.put("x", loc.x);
                    l.put("y", loc.y);
                    l.put("direction", loc.direction == null ? 0f : loc.direction);
                    l.put("timestamp", loc.timestamp == null ? 0L : loc.timestamp);
                    locs.add(l);
                }
                Map<String, Object> d2 = new LinkedHashMap<>();
                d2.put("did", driver.did);
                d2.put("locs", locs);
                found.add(d2);
            }
            Map<String, Object> answer = StubServer.ok("diver_locs", found);
            if (nearest >= 0) {
                int minutes = (int) Math.max(1, Math.ceil(nearest / METERS_PER_MINUTE));
                answer.put("eta", minutes);
                answer.put("eta_str", "{" + minutes + "}分钟");
                answer.put("eta_distance", (int) Math.round(nearest));
            }
            answer.put("order_stat", call.param("order_stat") == null ? 0 : Integer.parseInt(call.param("order_stat")));
            return answer;
        });
    }

    /** A named place the reverse geocoding offers near it. */
    public static void addPlace(StubServer s, String name, String address, double lat, double lng) {
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("uid", "p" + places(s).size());
        place.put("name", name);
        place.put("displayname", name);
        place.put("address", address == null ? name : address);
        place.put("lat", lat);
        place.put("lng", lng);
        places(s).add(place);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> places(StubServer s) {
        return (List<Map<String, Object>>) s.store.get(PLACES);
    }

    @SuppressWarnings("unchecked")
    private static List<DiverLocation> drivers(StubServer s) {
        Object drivers = s.store.get(DRIVERS);
        if (drivers == null) {
            return new ArrayList<>();
        }
        synchronized (drivers) {
            return new ArrayList<>((List<DiverLocation>) drivers);
        }
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }
}
