/*
 * Checked-change handler for the car-type checkbox that hides the card's unselected-state image
 * while the box is checked and shows it again when unchecked, using GONE so the hidden image takes
 * no layout space.
 */
package com.melnodex.view.order;

import android.view.View;
import android.widget.CompoundButton;

final class UnselectedVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final FragNowCarTypeView owner;

	UnselectedVisibilityListener(FragNowCarTypeView srcView) {
		owner = srcView;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		//选中时隐藏未选中图片，否则显示
		if (isChecked) {
			owner.unselectedImage.setVisibility(View.GONE);
		} else {
			owner.unselectedImage.setVisibility(View.VISIBLE);
		}
	}
}
