/*
 * Exposes the package-private PackageCodec to callers outside this package. The constructor binds
 * a new codec to the host, which meets setHost's precondition, and each method forwards its
 * arguments unchanged.
 */
package com.didi.map.navigation;

import com.qq.taf.jce.JceStruct;
import com.tencent.map.ama.protocol.sosomap.Package;

public class PackageCodecFacade {
    private PackageCodec codec = null;

    public PackageCodecFacade(HostConfig host){
    	codec = new PackageCodec();
    	codec.setHost(host);
    }

	public Package encodeRequest(int eCmd, String strSubCmd, JceStruct jceReq) {
		return codec.encodeRequest(eCmd, strSubCmd, jceReq);
    }

    public Package decodePackage(byte[] buffer, String charset) throws Exception {
    	return codec.decodePackage(buffer, charset);
    }

    public int parseResponse(Package pkg, JceStruct rsp, String charset){
    	return codec.parseResponse(pkg, rsp, charset);
    }
}
