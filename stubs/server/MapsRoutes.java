/*
 * Stand-in for the app's backend (not the real servers): the map endpoints — reverse geocoding of
 * the departure point (the POI service) and nearby drivers over HTTP. Part of stubs/server (see
 * StubServer). The places and drivers are those the backend was given (addPlace, and the drivers
 * PushRoutes.setDrivers keeps); answers are worked out from the point the app sends.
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

        // The backend learns a place: name, address, lat, lng, and optionally city and cityid.
        s.route("maps/place/add", (call, server) -> {
            if (call.param("name") == null || call.param("lat") == null || call.param("lng") == null) {
                return StubServer.error(1001, "name, lat and lng are required");
            }
            addPlace(server, call.param("name"), call.param("address"),
                    Double.parseDouble(call.param("lat")), Double.parseDouble(call.param("lng")),
                    call.param("city"), call.param("cityid") == null ? -1 : Integer.parseInt(call.param("cityid")));
            return StubServer.ok();
        });

        // Reverse geocoding of the departure point: the known places near lat/lng, nearest first.
        s.route("poiservice/reversegeotop", (call, server) -> {
            if (call.param("lat") == null || call.param("lng") == null) {
                return StubServer.error(1001, "lat and lng are required");
            }
            double lat = Double.parseDouble(call.param("lat"));
            double lng = Double.parseDouble(call.param("lng"));
            List<Map<String, Object>> near = new ArrayList<>();
            synchronized (places(server)) {
                for (Map<String, Object> place : places(server)) {
                    double d = distance(lat, lng, (Double) place.get("lat"), (Double) place.get("lng"));
                    if (d <= PLACE_RADIUS) {
                        Map<String, Object> address = new LinkedHashMap<>(place);
                        address.put("distance", String.valueOf(Math.round(d)));
                        near.add(address);
                    }
                }
            }
            near.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("distance")),
                    Long.parseLong((String) b.get("distance"))));
            Map<String, Object> answer = StubServer.ok("addrlist", near);
            if (!near.isEmpty()) {
                answer.put("city", near.get(0).get("cityname"));
                answer.put("cityid", String.valueOf(near.get(0).get("cityid")));
            }
            return answer;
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

    /** A place the reverse geocoding answers with (cityid -1 when unknown). */
    public static void addPlace(StubServer s, String name, String address, double lat, double lng,
            String city, int cityId) {
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("uid", "p" + places(s).size());
        place.put("name", name);
        place.put("displayname", name);
        place.put("address", address == null ? name : address);
        place.put("lat", lat);
        place.put("lng", lng);
        place.put("cityname", city);
        place.put("cityid", cityId);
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
