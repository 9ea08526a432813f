package com.melnodex.entity;

/** A server-provided resource shown in the app (type 1 = web page at url). */
public class ResourceEntity {
	private final int type;
	private final String url;

	public ResourceEntity(int type, String url) {
		this.type = type;
		this.url = url;
	}

	public final int getType() {
		return type;
	}

	public final String getUrl() {
		return url;
	}
}
