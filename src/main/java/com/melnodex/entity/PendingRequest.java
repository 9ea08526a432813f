package com.melnodex.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * One queued request of the v1 line: code selects the server call in AppService, kind is the
 * reply code the result is delivered under (AppService uses it as msg.what).
 */
public class PendingRequest {
	private final int code;
	private final int kind;
	private final HashMap<String, Object> params;
	private boolean enabled = true;

	public PendingRequest(int code, int kind, Map<String, ?> params) {
		this.code = code;
		this.kind = kind;
		this.params = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
	}

	public final int getCode() {
		return code;
	}

	public final int getKind() {
		return kind;
	}

	public final HashMap getParams() {
		return params;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
