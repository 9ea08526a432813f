package com.melnodex.passenger.ui.fragments.order;

import android.view.MotionEvent;
import android.view.View;

import com.melnodex.passenger.ui.views.NemesisView;

/**
 * The order form's car type picker: the segment under the finger becomes the chosen car type.
 */
final class CarTypeTouchListener implements View.OnTouchListener {
	private final FragmentPrepare prepare;

	CarTypeTouchListener(FragmentPrepare prepare) {
		this.prepare = prepare;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NemesisView picker = prepare.carTypeSelector;
		if (event.getAction() == MotionEvent.ACTION_UP && picker.getWidth() > 0) {
			picker.setCurrentIndex((int) (event.getX() * picker.getItemCount() / picker.getWidth()));
		}
		return true;
	}
}
