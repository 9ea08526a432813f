package com.melnodex.passenger.observer;

import com.melnodex.passenger.model.notice.NoticeMessage;
import com.melnodex.passenger.ui.views.NoticeView;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows each notice posted on the notifier in the notice view.
 */
public class NoticeObserver implements Observer {
	private final Observable notifier;
	private final NoticeView view;

	public NoticeObserver(Observable notifier, NoticeView view) {
		this.notifier = notifier;
		this.view = view;
	}

	public Observable getNotifier() {
		return notifier;
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof NoticeMessage) {
			view.showNotice((NoticeMessage) data);
		}
	}
}
