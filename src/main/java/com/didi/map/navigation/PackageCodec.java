/*
 * Builds and reads JCE request and response packages. buildPackage fills a Package and a Header
 * with device, network and host details, serializes both, and deflates the body for encode type 3.
 * decodePackage parses received bytes and rejects a header with no result or a nonzero error code,
 * and parseResponse then inflates a compressed body and reads it into the caller's struct. setHost
 * must run before any other call, since the header fields come from the host.
 */
package com.didi.map.navigation;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.halley.scheduler.accessext.http.HttpAccessClient;
import com.tencent.halley.scheduler.accessext.http.HttpAccessClientFactory;
import com.tencent.map.ama.protocol.sosomap.Header;
import com.tencent.map.ama.protocol.sosomap.Package;

class PackageCodec {
	private HostConfig host = null;
	private HttpAccessClient httpClient;
	private final String charset = "UTF-8";

	PackageCodec() {
	}

	public void setHost(HostConfig host) {
		this.host = host;
		httpClient = HttpAccessClientFactory.getHttpAccessClient();
		sendEncrypted = this.host.isSendEncrypted();
	}

	private String reserved = null;
	private String channel = null;
	private String imei = null;
	private String imsi = null;
	private String offlineVersion = null;

	private String getChannel() {
		// Lazily cached; a null from the host is not cached, so it is queried again on the next
		// call.
		if (channel == null) {
			channel = host.getChannel();
		}
		return channel;
	}

	private String getImei() {
		if (imei == null) {
			// Reads the device id from TelephonyManager on first use and caches it the same way.
			imei = ((TelephonyManager) host.getContext().getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
		}
		return imei;
	}

	private String getImsi() {
		if (imsi == null) {
			imsi = host.getImsi();
		}
		return imsi;
	}

	private String getOfflineVersion() {
		if (offlineVersion == null) {
			offlineVersion = host.getOfflineVersion();
		}
		return offlineVersion;
	}

	private String getMacAddress2() {
		// Not cached, so each eCmd 17 request reads the current Wi-Fi connection.
		WifiManager wm = (WifiManager) host.getContext().getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		return wi.getMacAddress();
	}

	public Package encodeRequest(int eCmd, String strSubCmd, JceStruct jceReq) {
		// Uses uin "0" and encode type 3, so every request built here has a compressed body.
		return buildPackage(strSubCmd, "0", eCmd, jceReq, charset, 3);
	}

	public Package buildPackage(String strSubCmd, String uin, int eCmd,
			JceStruct jceReq, String charset, int encodeType) {
		Package pkg = new Package();
		pkg.shVer = 0;
		pkg.eCmd = eCmd;
		pkg.strSubCmd = strSubCmd;
		pkg.iSeqNo = 0;
		// Overwritten below by encodeType.
		pkg.cEncodeType = (byte) 0;
		pkg.sAppId = "0";
		pkg.uin = uin;

		Header header = new Header();
		header.strLC = getChannel();
		header.strImei = getImei();
		header.strPf = "Android" + Build.VERSION.RELEASE;
		header.strMobver = "1.2.21";
		header.uAccIp = host.getAccessIp();
		header.strNettp = NetworkTypes.getNetworkType(host);
		header.strImsi = getImsi();
		header.strChannel = getChannel();
		header.strOsVersion = "Android" + Build.VERSION.RELEASE;
		header.strOfflineVersion = getOfflineVersion();
		header.strSoftVersion = "1.2.21";
		header.strMachineModel = android.os.Build.MODEL;

		// Only commands 10 and 17 set strFr: 10 also stamps the current time and uses the host
		// value or an empty string, while 17 uses the Wi-Fi MAC address.
		if (eCmd == 10) {
			header.lCurrTime = System.currentTimeMillis();
			if (host.getFr() != null) {
				header.strFr = host.getFr();
			} else {
				header.strFr = "";
			}
		}
		else if (eCmd == 17) {
			header.strFr = getMacAddress2();
		}

		pkg.cEncodeType = (byte) encodeType;

		// Head and body are both serialized with the same charset argument.
		pkg.head = header.toByteArray(charset);

		// Encode type 3 marks a compressed body, so the serialized body is deflated for it.
		pkg.busiBuff = jceReq.toByteArray(charset);
		if (3 == encodeType) {
			pkg.busiBuff = Compressor.compress(pkg.busiBuff);
		}

		return pkg;
	}

	private boolean sendEncrypted = false;

	public Package decodePackage(byte[] buffer, String charset)
			throws Exception {
		try {

			Package pkg = new Package();
			// The outer package is parsed first; its head field is still serialized bytes and is
			// decoded separately to check the result.
			JceInputStream jisPackage = new JceInputStream(buffer);

			jisPackage.setServerEncoding(charset);

			pkg.readFrom(jisPackage);

			byte[] headbuffer = pkg.head;

			JceInputStream j2 = new JceInputStream(headbuffer);

			Header header = new Header();

			header.readFrom(j2);
			if (header.stResult == null) {
				throw new Exception("getPackage Header error: no result");
			}
			if (header.stResult.iErrCode != 0) {
				throw new Exception("getPackage Header error:"
						+ header.stResult.iErrCode + ", "
						+ header.stResult.strErrDesc);
			}
			// The body is left serialized; parseResponse decodes it.
			return pkg;

		} catch (Exception e) {
			e.printStackTrace();
			// The stack trace is printed and the same exception rethrown, so callers still see the
			// failure.
			throw e;
		}
	}

	/**
	 * Returns -1 when the header has no result or a compressed body cannot be inflated, otherwise
	 * the header error code. rsp is filled only when that code is 0.
	 */
	public int parseResponse(Package pkg, JceStruct rsp, String charset) {
		Header header = new Header();
		JceInputStream j2 = new JceInputStream(pkg.head);
		header.readFrom(j2);

		if (header == null || header.stResult == null) {
			return -1;
		}
		if (header.stResult.iErrCode == 0) {
			JceInputStream jis = null;
			// Mirrors buildPackage: encode type 3 means the body was deflated and must be inflated
			// before reading.
			if (3 == pkg.cEncodeType) {
				byte[] body = Compressor.decompress(pkg.busiBuff);
				if (body == null) {
					return -1;
				}
				jis = new JceInputStream(body);
			} else {
				jis = new JceInputStream(pkg.busiBuff);
			}
			host.log("doSyncSendJce jis:" + jis);
			jis.setServerEncoding(charset);
			rsp.readFrom(jis);
			host.log("doSyncSendJce rsp:" + rsp);
		}
		// A nonzero code is returned without touching rsp.
		return header.stResult.iErrCode;
	}

}
