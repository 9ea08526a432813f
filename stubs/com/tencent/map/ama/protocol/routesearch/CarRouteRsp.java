// Stand-in for the Tencent map protocol struct of the same name (com.tencent.map.ama.protocol.routesearch.CarRouteRsp):
// a driving-route answer: each route's id, length, time and points (1e-6 degrees).
package com.tencent.map.ama.protocol.routesearch;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CarRouteRsp extends JceStruct {
    public static final class RouteItem extends JceStruct {
        public String routeId = "";
        public int distance;
        public int time;
        /** Latitude/longitude pairs in 1e-6 degrees. */
        public int[] points = new int[0];

        @Override
        public void writeTo(JceOutputStream out) {
            out.write(routeId, 0);
            out.write(distance, 1);
            out.write(time, 2);
            java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(points.length * 4);
            for (int p : points) {
                b.putInt(p);
            }
            out.write(b.array(), 3);
        }

        @Override
        public void readFrom(JceInputStream in) {
            routeId = in.readString(0, false);
            distance = in.read(distance, 1, false);
            time = in.read(time, 2, false);
            byte[] raw = in.read(new byte[0], 3, false);
            java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(raw);
            points = new int[raw.length / 4];
            for (int i = 0; i < points.length; i++) {
                points[i] = b.getInt();
            }
        }
    }

    public ArrayList<RouteItem> routes = new ArrayList<RouteItem>();

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(routes.size(), 0);
        for (int i = 0; i < routes.size(); i++) {
            out.write(routes.get(i), i + 1);
        }
    }

    @Override
    public void readFrom(JceInputStream in) {
        int n = in.read(0, 0, false);
        routes = new ArrayList<RouteItem>();
        for (int i = 0; i < n; i++) {
            routes.add(in.read(new RouteItem(), i + 1, false));
        }
    }
}
