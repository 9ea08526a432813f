package com.didi.next.psnger.component.carsliding.model;

import android.support.annotation.Nullable;

import com.didi.next.psnger.net.push.PushParse;
import com.didi.sdk.push.http.BaseObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Cars near a point (or an order's driver) with their recent positions, and the estimated
 * pick-up time (minutes, and as display text) and distance (meters).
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
        eta = jo.optInt("eta");
        etaStr = jo.optString("eta_str");
        etaDistance = jo.optInt("eta_distance");
        redirect = jo.optInt("redirect");
        orderState = jo.optInt("order_state");
        nextCars = new ArrayList<NextCar>();
        JSONArray cars = jo.optJSONArray("drivers");
        if (cars == null) {
            return;
        }
        for (int i = 0; i < cars.length(); i++) {
            JSONObject car = cars.optJSONObject(i);
            if (car == null || car.optString("driver_id").length() == 0) {
                continue;
            }
            NextCar nextCar = new NextCar(car.optString("driver_id"));
            List<NextVectorCoordinate> coordinates = new ArrayList<NextVectorCoordinate>();
            JSONArray points = car.optJSONArray("coordinates");
            if (points != null) {
                for (int j = 0; j < points.length(); j++) {
                    JSONObject p = points.optJSONObject(j);
                    if (p != null) {
                        coordinates.add(new NextVectorCoordinate(p.optDouble("lat"), p.optDouble("lng"),
                                (float) p.optDouble("angle", 0), p.optLong("timestamp")));
                    }
                }
            }
            nextCar.setNextVectorCoordinateList(coordinates);
            nextCars.add(nextCar);
        }
    }

    /**
     * A pushed batch carries the same JSON object as the HTTP answer, as UTF-8 bytes; null when
     * it cannot be read.
     */
    @Nullable
    @Override
    public NearDrivers parseByte(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            NearDrivers drivers = new NearDrivers();
            drivers.parse(new JSONObject(new String(data, Charset.forName("UTF-8"))));
            return drivers;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "NearDrivers{eta=" + eta + ", etaStr=" + etaStr + ", etaDistance=" + etaDistance
                + ", redirect=" + redirect + ", orderState=" + orderState + ", nextCars=" + nextCars
                + "}";
    }
}
