package com.norvizo.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.melnodex.global.MelnodexApp;

/** OS and app versions of this device and install. */
public final class DeviceInfo {
	private DeviceInfo() {
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** The app's version name ("" when unknown). */
	public static String getAppVersion() {
		return getVersionName();
	}

	public static String getVersionName() {
		Context c = MelnodexApp.getInstance();
		if (c == null) {
			return "";
		}
		try {
			PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
