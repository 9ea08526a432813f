// Stand-in for the Tencent map protocol struct of the same name (com.tencent.map.ama.protocol.navstatusreport.NavReportReq):
// a navigation status report (searched, started, rerouted, finished) for an order's route.
package com.tencent.map.ama.protocol.navstatusreport;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.common.Point;

public final class NavReportReq extends JceStruct {
    public int status;
    public String orderId = "";
    public String routeId = "";
    public int arrived;
    public int scene;
    public long time;
    public Point point;

    public NavReportReq() {
    }

    public NavReportReq(int status, String orderId, String routeId, int arrived, int scene, long time, Point point) {
        this.status = status;
        this.orderId = orderId;
        this.routeId = routeId;
        this.arrived = arrived;
        this.scene = scene;
        this.time = time;
        this.point = point;
    }

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(status, 0);
        out.write(orderId, 1);
        out.write(routeId, 2);
        out.write(arrived, 3);
        out.write(scene, 4);
        out.write(time, 5);
        out.write(point, 6);
    }

    @Override
    public void readFrom(JceInputStream in) {
        status = in.read(status, 0, true);
        orderId = in.readString(1, false);
        routeId = in.readString(2, false);
        arrived = in.read(arrived, 3, false);
        scene = in.read(scene, 4, false);
        time = in.read(time, 5, false);
        point = in.read(new Point(), 6, false);
    }
}
