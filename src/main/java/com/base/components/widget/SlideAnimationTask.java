package com.base.components.widget;

import android.os.AsyncTask;

/**
 * Slides a row's content over its menu. Arguments: step in px per frame (negative closes the
 * menu, positive opens it) and the pause between frames in ms.
 */
class SlideAnimationTask extends AsyncTask<Integer, Integer, Integer> {

	private final LinearSlidingLayout layout;

	SlideAnimationTask(LinearSlidingLayout layout) {
		this.layout = layout;
		layout.animating = true;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		int step = params[0];
		int pause = params[1];
		int offset = layout.scrollOffset;
		while (true) {
			offset += step;
			if (offset >= layout.menuWidth) {
				offset = layout.menuWidth;
			}
			if (offset <= 0) {
				offset = 0;
			}
			publishProgress(offset);
			if (offset == 0 || offset == layout.menuWidth) {
				break;
			}
			LinearSlidingLayout.sleep(pause);
		}
		return offset;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		move(values[0]);
	}

	@Override
	protected void onPostExecute(Integer offset) {
		move(offset);
		layout.opened = offset > 0;
		layout.animating = false;
	}

	private void move(int offset) {
		layout.scrollOffset = offset;
		if (layout.contentParams != null) {
			layout.contentParams.leftMargin = -offset;
			layout.contentView.setLayoutParams(layout.contentParams);
		}
	}
}
