package com.base.components.widget;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Splits the bar's background into one equal slot per value and maps an x position to the slot
 * under it. It also sets the bar's thumb limits and places the thumb on the starting slot.
 */
class FrameSelector {

	private final Component_Sliding_Bar bar;
	private final Rect bounds;
	private int index;

	FrameSelector(Component_Sliding_Bar bar, Rect bounds, int currentIndex, int height) {
		this.bar = bar;
		this.bounds = bounds;
		this.index = currentIndex < 0 ? 0 : currentIndex;

		bar.leftLimit = bounds.left;
		bar.rightLimit = bounds.right;
		bar.thumbRect.top = 0;
		bar.thumbRect.bottom = height;
		bar.thumbRect.left = thumbCenter(index) - (int) (bar.sliderWidth / 2);
		bar.thumbRect.right = bar.thumbRect.left + (int) (bar.sliderWidth);
	}

	private int count() {
		return bar.imagePaths == null || bar.imagePaths.length == 0 ? 1 : bar.imagePaths.length;
	}

	/** Centre of the slot, moved inward so the thumb centred on it stays within the limits. */
	private int thumbCenter(int slot) {
		double slotWidth = bounds.width() / (double) count();
		int center = (int) (bounds.left + slotWidth * slot + slotWidth / 2);
		int half = (int) (bar.sliderWidth / 2);
		int min = bar.leftLimit + half;
		int max = bar.rightLimit - ((int) bar.sliderWidth - half);
		if (center < min) {
			center = min;
		}
		if (center > max) {
			center = max;
		}
		return center;
	}

	/**
	 * Selects the slot under x. Returns the x the thumb centre should go to and the slot index.
	 */
	int[] select(int x, int y) {
		int slot = (int) ((x - bounds.left) * count() / (double) Math.max(1, bounds.width()));
		if (slot < 0) {
			slot = 0;
		}
		if (slot >= count()) {
			slot = count() - 1;
		}
		index = slot;
		return new int[] { thumbCenter(slot), slot };
	}

	/** The sign bitmap of the slot last selected. */
	Bitmap getBitmap() {
		if (bar.imagePaths == null || bar.bitmapCache == null || bar.imagePaths.length == 0) {
			return null;
		}
		return bar.bitmapCache.get(bar.imagePaths[index]);
	}
}
