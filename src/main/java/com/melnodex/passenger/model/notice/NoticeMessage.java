package com.melnodex.passenger.model.notice;

import java.io.Serializable;

/**
 * A notice shown on the order screens' home: its type (1 orders, 3 announcement, others go to the
 * notice list) and its text.
 */
public class NoticeMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int type;
	private final String content;

	public NoticeMessage(int type, String content) {
		this.type = type;
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}
}
