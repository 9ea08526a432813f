/*
 * Confirmation panel for calling a taxi that combines a route PathView with a two-button bar, both
 * exposed as public fields for callers to fill in and wire up. Its setupViews forwards to the
 * PathView, so setting up this panel clears the route's destination text.
 */
package com.melnodex.view.order;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.btn.TwoBtn;

/**
 * 确认叫车view
 * 
 */
public class ConfirmCallTaxiView extends AbsBaseCustomView {

	public PathView pathView;

	public TwoBtn buttons;

	public ConfirmCallTaxiView(Context context) {
		super(context);
	}

	public ConfirmCallTaxiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.confirm_call_taxi_view);

		pathView = (PathView) findViewById(R.id.pathView);
		buttons = (TwoBtn) findViewById(R.id.twoBtn);
	}

	//无预设参数，采用空实现
	@Override
	public final void onSetup(int width, Bundle bundle) {
	}

	@Override
	public final void setupViews() {
		pathView.setupViews();
	}

	//无预设事件监听器，采用空实现
	@Override
	public final void initListeners() {
	}

}
