// Stand-in for the Tencent map protocol struct of the same name (com.tencent.map.ama.protocol.sosomap.Package):
// the outer request/reply package: command, header bytes and body bytes.
package com.tencent.map.ama.protocol.sosomap;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Package extends JceStruct {
    public short shVer;
    public int eCmd;
    public String strSubCmd = "";
    public int iSeqNo;
    public byte cEncodeType;
    public String sAppId = "";
    public String uin = "";
    public byte[] head;
    public byte[] busiBuff;

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(shVer, 0);
        out.write(eCmd, 1);
        out.write(strSubCmd, 2);
        out.write(iSeqNo, 3);
        out.write(cEncodeType, 4);
        out.write(sAppId, 5);
        out.write(uin, 6);
        out.write(head, 7);
        out.write(busiBuff, 8);
    }

    @Override
    public void readFrom(JceInputStream in) {
        shVer = in.read(shVer, 0, true);
        eCmd = in.read(eCmd, 1, true);
        strSubCmd = in.readString(2, false);
        iSeqNo = in.read(iSeqNo, 3, false);
        cEncodeType = in.read(cEncodeType, 4, false);
        sAppId = in.readString(5, false);
        uin = in.readString(6, false);
        head = in.read(head, 7, false);
        busiBuff = in.read(busiBuff, 8, false);
    }
}
