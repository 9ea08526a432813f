/*
 * Provides a two-button tab strip that acts as its own click listener. On each click it resets
 * both buttons to the unselected background. It then gives the clicked button the selected
 * background, so only that button shows selected.
 */
package com.melnodex.view.tabbar;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

public class SearchTabView extends AbsBaseCustomView implements
		android.view.View.OnClickListener {

	private TabSelectionListener selectionListener;
	private Button leftButton;
	private Button rightButton;

	public SearchTabView(Context context) {
		super(context);
	}

	public SearchTabView(Context context, AttributeSet attrset) {
		super(context, attrset);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.search_tab_view);
		leftButton = (Button) findViewById(R.id.left_btn);
		rightButton = (Button) findViewById(R.id.right_btn);
	}

	@Override
	public final void onSetup(int i, Bundle bundle) {
	}

	@Override
	public final void setupViews() {
	}

	@Override
	public final void initListeners() {
		// Both buttons share this view's onClick, which tells them apart by view id.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		TabSide side = null;
		// The view id is mapped to a TabSide so the highlighting below can switch on the side.
		switch (v.getId()) {
		case R.id.left_btn:
			side = TabSide.left;
			break;
		case R.id.right_btn:
			side = TabSide.right;
			break;
		default:
			break;
		}
		// Both buttons are cleared first, so the previously selected one does not stay
		// highlighted.
		leftButton.setBackgroundResource(R.drawable.tab_unselected);
		rightButton.setBackgroundResource(R.drawable.tab_unselected);
		switch (side) {
		case left:
			leftButton.setBackgroundResource(R.drawable.tab_selected);
			break;
		case right:
			rightButton.setBackgroundResource(R.drawable.tab_selected);
			break;
		default:
			break;
		}
		if (selectionListener != null) {
			TabSelectionListener listener = selectionListener;
		}
	}
}
