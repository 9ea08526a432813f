package com.base.components.widget;

import android.os.Message;

/**
 * Background thread that moves the bar's thumb to a target: once released it sends the bar's
 * handler a scroll command every frame until the thumb is there, then a stop command.
 */
class ScrollThread extends Thread {

	private static final long FRAME_MILLIS = 16;
	private static final int MAX_FRAMES = 300;

	private final Component_Sliding_Bar bar;
	private final Object lock = new Object();
	private volatile boolean scrolling;
	private boolean released;
	private int target;

	ScrollThread(Component_Sliding_Bar bar) {
		super("SlidingBarScroll");
		this.bar = bar;
		setDaemon(true);
	}

	boolean isScrolling() {
		return scrolling;
	}

	void scrollTo(int from, int to) {
		synchronized (lock) {
			target = to;
			scrolling = from != to;
		}
	}

	void release() {
		synchronized (lock) {
			released = true;
			lock.notifyAll();
		}
	}

	@Override
	public void run() {
		while (true) {
			int to;
			synchronized (lock) {
				while (!released) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				released = false;
				to = target;
			}
			// Gives up after MAX_FRAMES, so a thumb held off its target cannot block touches for good.
			for (int frame = 0; scrolling && frame < MAX_FRAMES; frame++) {
				if (to == bar.thumbRect.left) {
					break;
				}
				Message.obtain(bar.slidingHandler, Config.SLIDER_SCROLL_COMMAND, to).sendToTarget();
				try {
					Thread.sleep(FRAME_MILLIS);
				} catch (InterruptedException e) {
					return;
				}
			}
			scrolling = false;
			Message.obtain(bar.slidingHandler, Config.SLIDER_SCROLL_COMMAND_STOP).sendToTarget();
		}
	}
}
