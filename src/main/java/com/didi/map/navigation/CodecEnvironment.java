package com.didi.map.navigation;

/**
 * The codec host as the older navigation controller describes it: version, user, token and uid.
 */
public abstract class CodecEnvironment extends HostConfig {

	public abstract String getVersion();

	public abstract String getUserId();

	public abstract String getToken();

	public abstract long getUid();

	public abstract boolean isDebug();
}
