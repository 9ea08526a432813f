/*
 * Carries an announcement alongside the notice text; the constructor fixes its type at 3.
 */
package com.melnodex.passenger.model.notice;

import com.melnodex.passenger.data.Announce;

/**
 * An announcement (type 3).
 */
public class AnnounceNotice extends NoticeMessage {
	private static final long serialVersionUID = 1L;

	private final Announce announce;

	public AnnounceNotice(String content, Announce announce) {
		super(3, content);
		this.announce = announce;
	}

	public Announce getAnnounce() {
		return announce;
	}
}
