/*
 * Reads the cars near a point, plus the estimated pick-up time, its display text and the distance,
 * from either a JSON answer or a pushed Wire message. parse fills this object in place, while
 * parseByte decodes into a new instance and leaves this one untouched. Both paths turn each driver
 * entry into a NextCar keyed by its id, holding its positions as NextVectorCoordinate values with
 * latitude from y and longitude from x.
 */
package com.didi.next.psnger.component.carsliding.model;

import android.support.annotation.Nullable;

import com.didi.next.psnger.net.push.PushParse;
import com.didi.next.psnger.net.push.protobuffer.DiverLocation;
import com.didi.next.psnger.net.push.protobuffer.GulfstreamPassengerDriverLocReq;
import com.didi.next.psnger.net.push.protobuffer.LocationInfo;
import com.didi.sdk.push.http.BaseObject;
import com.squareup.wire.Wire;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Cars near a point (or an order's drivers) with their recent positions, and the estimated
 * pick-up time (minutes, and as display text) and distance (meters). The HTTP answer is JSON and
 * a push is the driver-location message; both use the same field names (x is the longitude, y
 * the latitude).
 */
public class NearDrivers extends BaseObject implements PushParse<NearDrivers> {
    public List<NextCar> nextCars = new ArrayList<NextCar>();
    public int eta;
    public String etaStr = "";
    public int etaDistance;
    public int redirect;
    public int orderState;

    @Override
    public void parse(JSONObject jo) {
        super.parse(jo);
        // optInt and optString give 0 and empty text for a missing key, so a sparse answer leaves
        // each scalar at its empty value rather than failing.
        eta = jo.optInt("eta");
        etaStr = jo.optString("eta_str");
        etaDistance = jo.optInt("eta_distance");
        redirect = jo.optInt("redirect");
        orderState = jo.optInt("order_stat");
        // A fresh list replaces the old one, so calling parse twice on one object does not mix the
        // cars of the two answers.
        nextCars = new ArrayList<NextCar>();
        JSONArray drivers = jo.optJSONArray("diver_locs");
        // With no diver_locs array, the scalars stay set and the car list stays empty.
        if (drivers == null) {
            return;
        }
        for (int i = 0; i < drivers.length(); i++) {
            JSONObject driver = drivers.optJSONObject(i);
            // An entry without a did key is dropped whole, since the car could not be named.
            if (driver == null || !driver.has("did")) {
                continue;
            }
            List<NextVectorCoordinate> coordinates = new ArrayList<NextVectorCoordinate>();
            JSONArray locs = driver.optJSONArray("locs");
            if (locs != null) {
                for (int j = 0; j < locs.length(); j++) {
                    JSONObject loc = locs.optJSONObject(j);
                    if (loc != null) {
                        // Arguments go latitude first, so y comes before x. optDouble gives NaN
                        // for a missing x or y, while a missing direction falls back to 0 and a
                        // missing timestamp to 0.
                        coordinates.add(new NextVectorCoordinate(loc.optDouble("y"), loc.optDouble("x"),
                                (float) loc.optDouble("direction", 0), loc.optLong("timestamp")));
                    }
                }
            }
            // The numeric id becomes the car's text key, so did 12345 names the car "12345".
            NextCar car = new NextCar(String.valueOf(driver.optLong("did")));
            car.setNextVectorCoordinateList(coordinates);
            nextCars.add(car);
        }
    }

    /** A pushed driver-location message; null when it cannot be read. */
    @Nullable
    @Override
    public NearDrivers parseByte(byte[] data) {
        if (data == null) {
            return null;
        }
        GulfstreamPassengerDriverLocReq message;
        try {
            // Wire throws IOException when the bytes do not decode as this message, and that case
            // also returns null.
            message = new Wire().parseFrom(data, GulfstreamPassengerDriverLocReq.class);
        } catch (IOException e) {
            return null;
        }
        NearDrivers drivers = new NearDrivers();
        drivers.eta = Wire.get(message.eta, 0);
        drivers.etaStr = Wire.get(message.eta_str, "");
        drivers.etaDistance = Wire.get(message.eta_distance, 0);
        try {
            // redirect arrives as text here but as a number in JSON. Text "2" gives 2, and
            // anything that is not a whole number falls back to 0.
            drivers.redirect = Integer.parseInt(Wire.get(message.redirect, "0"));
        } catch (NumberFormatException e) {
            drivers.redirect = 0;
        }
        // The order stage enum is kept as its wire integer, or 0 when absent.
        drivers.orderState = message.order_stat == null ? 0 : message.order_stat.getValue();
        if (message.diver_locs != null) {
            for (DiverLocation driver : message.diver_locs) {
                if (driver == null || driver.did == null) {
                    continue;
                }
                List<NextVectorCoordinate> coordinates = new ArrayList<NextVectorCoordinate>();
                if (driver.locs != null) {
                    for (LocationInfo loc : driver.locs) {
                        coordinates.add(new NextVectorCoordinate(Wire.get(loc.y, 0d), Wire.get(loc.x, 0d),
                                Wire.get(loc.direction, 0f), Wire.get(loc.timestamp, 0L)));
                    }
                }
                NextCar car = new NextCar(String.valueOf(driver.did));
                car.setNextVectorCoordinateList(coordinates);
                drivers.nextCars.add(car);
            }
        }
        return drivers;
    }

    @Override
    public String toString() {
        return "NearDrivers{eta=" + eta + ", etaStr=" + etaStr + ", etaDistance=" + etaDistance
                + ", redirect=" + redirect + ", orderState=" + orderState + ", nextCars=" + nextCars
                + "}";
    }
}
