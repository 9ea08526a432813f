package com.didi.map.navigation;

/**
 * The codec host as the navigation manager describes it: user, session, account and version name.
 */
public abstract class PackageContext extends HostConfig {

	public abstract String getUserId();

	public abstract String getSessionId();

	public abstract long getAccountId();

	public abstract boolean isDebug();

	public abstract String getVersionName();
}
