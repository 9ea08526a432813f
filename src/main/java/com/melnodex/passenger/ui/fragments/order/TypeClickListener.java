/*
 * Handles a tap on one of the VIP order's car type arrows. It first clears the old marking through
 * FragmentVipConfirm.resetTypeSelection, then marks the tapped type, moves the nemesis pointer
 * under it and asks the fragment to show that type's price detail. The type is found by comparing
 * the tapped view with the fragment's arrow fields, so this listener must be set on those arrow
 * views themselves.
 */
package com.melnodex.passenger.ui.fragments.order;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.passenger.ui.views.ViewPositioner;

/**
 * A car type tapped on the VIP order: it becomes the one marked (black name, filled icon, the
 * arrow under it) and its price detail is shown.
 */
final class TypeClickListener implements View.OnClickListener {
	private final FragmentVipConfirm confirm;

	TypeClickListener(FragmentVipConfirm confirm) {
		this.confirm = confirm;
	}

	@Override
	public void onClick(View v) {
		// Clearing first means that only the tapped type stays marked, whichever type was marked
		// before.
		FragmentVipConfirm.resetTypeSelection(confirm);
		ImageView arrow;
		TextView text;
		int chosenIcon;
		String typeName;
		if (v == confirm.economyArrow) {
			arrow = confirm.economyArrow;
			text = confirm.economyText;
			chosenIcon = R.drawable.vipc_economy_arrow_on;
			typeName = "经济型";
		} else if (v == confirm.comfortArrow) {
			arrow = confirm.comfortArrow;
			text = confirm.comfortText;
			chosenIcon = R.drawable.vipc_comfort_arrow_on;
			typeName = "舒适型";
		} else if (v == confirm.businessArrow) {
			arrow = confirm.businessArrow;
			text = confirm.businessText;
			chosenIcon = R.drawable.vipc_business_arrow_on;
			typeName = "商务型";
		} else if (v == confirm.luxuryArrow) {
			arrow = confirm.luxuryArrow;
			text = confirm.luxuryText;
			chosenIcon = R.drawable.vipc_luxury_arrow_on;
			typeName = "豪华型";
		} else {
			// A view that matches none of the four arrows counts as the any-type choice, with an
			// empty type name.
			arrow = confirm.anyTypeArrow;
			text = confirm.anyTypeText;
			chosenIcon = R.drawable.vipc_comfort_arrow_on;
			typeName = "";
		}
		arrow.setImageResource(chosenIcon);
		text.setTextColor(Color.BLACK);
		// the arrow goes under the tapped type: its place among the types shown
		int index = 0;
		View item = (View) arrow.getParent();
		android.view.ViewGroup row = (android.view.ViewGroup) item.getParent();
		// Counts only the visible siblings before the tapped item, so hidden types leave no gap:
		// if the first child is GONE and the second is tapped, index stays 0.
		for (int i = 0; i < row.getChildCount() && row.getChildAt(i) != item; i++) {
			if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
				index++;
			}
		}
		// Skipped when the fragment has no pointer view. Otherwise the pointer is centred on the
		// item: with typeItemWidth 100, nemesisSize 20 and index 2, x = 200 + 50 - 10 = 240.
		if (confirm.nemesisView != null) {
			ViewPositioner.position(confirm.nemesisView, 0,
					index * confirm.typeItemWidth + confirm.typeItemWidth / 2 - confirm.nemesisSize / 2);
		}
		FragmentVipConfirm.showPriceDetailOf(confirm, typeName);
	}
}
