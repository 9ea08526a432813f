package com.didi.map.navigation;

import android.content.Context;

/**
 * What the package codec needs from its host: the context, channel and log, plus the header
 * values a host may supply (none by default: plain sending, no IMSI, offline version, access IP
 * or fr value).
 */
public abstract class HostConfig {

	public abstract Context getContext();

	public abstract String getChannel();

	public abstract void log(String text);

	public boolean isSendEncrypted() {
		return false;
	}

	public String getImsi() {
		return "";
	}

	public String getOfflineVersion() {
		return "";
	}

	public long getAccessIp() {
		return 0;
	}

	public String getFr() {
		return null;
	}
}
