package com.melnodex.entity;

import com.melnodex.model.HelpPageInfo;

/** A help topic page: its address and its (localized) title. */
public class LocalizedEntity extends HelpPageInfo {
	private static final long serialVersionUID = 1L;

	public LocalizedEntity(String url, String title) {
		super(url, title);
	}
}
