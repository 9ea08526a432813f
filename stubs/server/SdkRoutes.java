/*
 * Stand-in for the app's backend (not the real servers): the location service the SDK part's
 * CityManager asks (reverse geocoding). Part of stubs/server (see StubServer).
 */
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SdkRoutes {

    /** errno of a point no known city covers. */
    public static final int NO_CITY = 2001;

    /** Store key of the cities the geocoder knows: a List of Map (cityid, city, lat1, lng1, lat2, lng2). */
    public static final String CITIES = "geo:cities";

    private SdkRoutes() {
    }

    public static void register(StubServer s) {
        List<Map<String, Object>> cities = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
        cities.add(city(1, "北京市", 39.40, 115.40, 41.10, 117.50));
        cities.add(city(4, "上海市", 30.70, 120.85, 31.90, 122.00));
        cities.add(city(3, "广州市", 22.50, 112.95, 23.95, 114.05));
        s.store.put(CITIES, cities);

        // Reverse geocoding: the city whose box holds (lat, lng), and the point as the address.
        // Each request is kept under "reversegeo:last".
        s.route("reversegeotop", (call, server) -> {
            server.store.put("reversegeo:last", call.params);
            double lat;
            double lng;
            try {
                lat = Double.parseDouble(call.param("lat"));
                lng = Double.parseDouble(call.param("lng"));
            } catch (RuntimeException e) {
                return StubServer.error(RpcRoutes.PARAM_MISSING, "lat and lng are required");
            }
            Map<String, Object> found = find(server, lat, lng);
            if (found == null) {
                return StubServer.error(NO_CITY, "no city at this point");
            }
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("displayname", found.get("city") + " " + String.format("%.4f,%.4f", lat, lng));
            address.put("address", found.get("city"));
            address.put("lat", lat);
            address.put("lng", lng);
            address.put("cotype", 0);
            address.put("uid", String.format("poi_%.5f_%.5f", lat, lng));
            address.put("srctag", "reverse");
            List<Object> result = new ArrayList<>();
            result.add(address);
            return StubServer.ok("cityid", found.get("cityid"), "city", found.get("city"), "result", result);
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> find(StubServer server, double lat, double lng) {
        Object list = server.store.get(CITIES);
        if (!(list instanceof List)) {
            return null;
        }
        synchronized (list) {
            for (Object o : (List<Object>) list) {
                Map<String, Object> c = (Map<String, Object>) o;
                if (lat >= num(c.get("lat1")) && lat <= num(c.get("lat2"))
                        && lng >= num(c.get("lng1")) && lng <= num(c.get("lng2"))) {
                    return c;
                }
            }
        }
        return null;
    }

    private static double num(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    private static Map<String, Object> city(int id, String name, double lat1, double lng1, double lat2, double lng2) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cityid", id);
        c.put("city", name);
        c.put("lat1", lat1);
        c.put("lng1", lng1);
        c.put("lat2", lat2);
        c.put("lng2", lng2);
        return c;
    }
}
