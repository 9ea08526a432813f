// Stand-in for the Tencent map protocol struct of the same name (com.tencent.map.ama.protocol.sosomap.Header):
// the device/client header of a package, and in a reply the result.
package com.tencent.map.ama.protocol.sosomap;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Header extends JceStruct {
    public String strLC = "";
    public String strImei = "";
    public String strPf = "";
    public String strMobver = "";
    public long uAccIp;
    public String strNettp = "";
    public String strImsi = "";
    public String strChannel = "";
    public String strOsVersion = "";
    public String strOfflineVersion = "";
    public String strSoftVersion = "";
    public String strMachineModel = "";
    public long lCurrTime;
    public String strFr = "";
    public CmdResult stResult;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(strLC, 0);
        out.write(strImei, 1);
        out.write(strPf, 2);
        out.write(strMobver, 3);
        out.write(uAccIp, 4);
        out.write(strNettp, 5);
        out.write(strImsi, 6);
        out.write(strChannel, 7);
        out.write(strOsVersion, 8);
        out.write(strOfflineVersion, 9);
        out.write(strSoftVersion, 10);
        out.write(strMachineModel, 11);
        out.write(lCurrTime, 12);
        out.write(strFr, 13);
        out.write(stResult, 14);
    }

    @Override
    public void readFrom(JceInputStream in) {
        strLC = in.readString(0, false);
        strImei = in.readString(1, false);
        strPf = in.readString(2, false);
        strMobver = in.readString(3, false);
        uAccIp = in.read(uAccIp, 4, false);
        strNettp = in.readString(5, false);
        strImsi = in.readString(6, false);
        strChannel = in.readString(7, false);
        strOsVersion = in.readString(8, false);
        strOfflineVersion = in.readString(9, false);
        strSoftVersion = in.readString(10, false);
        strMachineModel = in.readString(11, false);
        lCurrTime = in.read(lCurrTime, 12, false);
        strFr = in.readString(13, false);
        stResult = in.read(new CmdResult(), 14, false);
    }
}
