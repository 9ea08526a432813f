// Stand-in for the Tencent map protocol struct (com.tencent.map.ama.protocol.sosomap.CmdResult): a
// reply's result code and description.
package com.tencent.map.ama.protocol.sosomap;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CmdResult extends JceStruct {
    public int iErrCode;
    public String strErrDesc = "";

    @Override
    public void writeTo(JceOutputStream out) {
        out.write(iErrCode, 0);
        out.write(strErrDesc, 1);
    }

    @Override
    public void readFrom(JceInputStream in) {
        iErrCode = in.read(iErrCode, 0, true);
        strErrDesc = in.readString(1, false);
    }
}
