// Stand-in for the Tencent map SDK service of the same name (com.tencent.map.service.NavReportService): sends
// navigation status reports to the map service. No map service is reachable here: the report is packaged as
// the SDK would send it and goes no further.
package com.tencent.map.service;

import com.didi.map.navigation.PackageCodecFacade;
import com.tencent.map.ama.protocol.navstatusreport.NavReportReq;

public final class NavReportService {
    /** Command of navigation status reports. */
    public static final int CMD_NAV_REPORT = 10;

    private NavReportService() {
    }

    public static void report(NavReportReq req, PackageCodecFacade codec) {
        if (req == null || codec == null) {
            return;
        }
        codec.encodeRequest(CMD_NAV_REPORT, "CMD_NAV_STATUS_REPORT", req);
    }
}
