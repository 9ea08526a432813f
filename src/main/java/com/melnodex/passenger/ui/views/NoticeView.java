package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnodex.passenger.model.notice.NoticeMessage;

/**
 * The latest notice on the order screens' home, as one line of text; tapping it is left to its
 * click listener, which reads {@link #getCurrentNotice()}.
 */
public class NoticeView extends TextView {
	private NoticeMessage current;

	public NoticeView(Context context) {
		super(context);
	}

	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showNotice(NoticeMessage notice) {
		current = notice;
		setText(notice.getContent());
		setVisibility(VISIBLE);
	}

	public NoticeMessage getCurrentNotice() {
		return current;
	}
}
