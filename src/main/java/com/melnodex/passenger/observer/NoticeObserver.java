package com.melnodex.passenger.observer;

import com.melnodex.passenger.model.notice.NoticeMessage;
import com.melnodex.passenger.ui.views.NoticeView;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows each notice posted on the notifier in the notice view.
 */
public class NoticeObserver implements Observer {
	private final NoticeView view;

	/** notifier: the one this observer is added to (the caller adds it). */
	public NoticeObserver(Observable notifier, NoticeView view) {
		this.view = view;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof NoticeMessage) {
			view.showNotice((NoticeMessage) data);
		}
	}
}
