// Stand-in for the Tencent map protocol struct of the same name (com.tencent.map.ama.protocol.common.Point):
// a point in 1e-6 degrees, longitude (x) first.
package com.tencent.map.ama.protocol.common;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Point extends JceStruct {
    public int longitude;
    public int latitude;

    public Point() {
    }

    public Point(int longitude, int latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(longitude, 0);
        out.write(latitude, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        longitude = in.read(longitude, 0, true);
        latitude = in.read(latitude, 1, true);
    }
}
