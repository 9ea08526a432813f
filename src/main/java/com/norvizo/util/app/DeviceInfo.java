package com.norvizo.util.app;

/** The app's version name, as sent in the "cver" tags. */
public final class DeviceInfo {
	private DeviceInfo() {
	}

	public static String getVersion() {
		return com.norvizo.util.device.DeviceInfo.getVersionName();
	}
}
