package com.melnodex.model;

import java.io.Serializable;

/** A web page the help screens show: its address and title (intent extra "ModelKey"). */
public class HelpPageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String url;
	private final String title;

	public HelpPageInfo(String url, String title) {
		this.url = url;
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}
