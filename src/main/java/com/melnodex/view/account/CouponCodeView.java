/*
 * A coupon code view that shows a coupon state by toggling visibility: the unused layout, a past
 * label, or a used label. After inflation all three are hidden until showState is called.
 */
package com.melnodex.view.account;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

public class CouponCodeView extends AbsBaseCustomView {
	public CouponCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CouponCodeView(Context context) {
		super(context);
	}

	private LinearLayout unuseLayout;
	private TextView unuseTv, pastTv, usedTv;

	@Override
	public final void initView() {
		// The layout must be inflated before the lookups below, or they return null.
		inflateLayout(R.layout.coupon_code_view);
		unuseLayout = (LinearLayout) findViewById(R.id.codeUnuse_layout);
		unuseTv = (TextView) findViewById(R.id.codeUnuse_tv);
		pastTv = (TextView) findViewById(R.id.codePast_tv);
		usedTv = (TextView) findViewById(R.id.codeUsed_tv);
		unuseLayout.setVisibility(View.GONE);
		pastTv.setVisibility(View.GONE);
		usedTv.setVisibility(View.GONE);
	}

	@Override
	public final void onSetup(int identifier, Bundle bundle) {

	}

	/**
	 * Each case makes exactly one of the three views visible. A null state throws
	 * NullPointerException from the switch on the enum.
	 */
	public final void showState(CouponState state) {
		switch (state) {
		case unuse:
			unuseLayout.setVisibility(View.VISIBLE);
			pastTv.setVisibility(View.GONE);
			usedTv.setVisibility(View.GONE);
			break;
		case used:
			unuseLayout.setVisibility(View.GONE);
			pastTv.setVisibility(View.GONE);
			usedTv.setVisibility(View.VISIBLE);
			break;
		case past:
			unuseLayout.setVisibility(View.GONE);
			pastTv.setVisibility(View.VISIBLE);
			usedTv.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Only changes the text; visibility is left to showState.
	 */
	public final void setCode(String code) {
		unuseTv.setText(code);
	}

	@Override
	public final void setupViews() {
	}

	@Override
	public final void initListeners() {
	}
}
