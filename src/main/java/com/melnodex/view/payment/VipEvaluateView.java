/*
 * Three-button rating control for VIP users. The bad, normal and good buttons share one
 * VipRateClickListener, and setRate keeps the rate field and the buttons' selected backgrounds in
 * step. The constructors need initView to have filled the button fields before they call setRate
 * and bind listeners, since both dereference the buttons. setClickable switches all three buttons
 * together with the view itself.
 */
package com.melnodex.view.payment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/**
 * VIP用户评价控件
 * 
 */
public class VipEvaluateView extends AbsBaseCustomView {

	/** 好评按钮 */
	private Button goodButton;
	/** 中评按钮 */
	Button normalButton;
	/** 差评按钮 */
	Button badButton;

	/** VIP点击监听器 */
	private View.OnClickListener clickListener;
	/** 评价等级 -1:差评 0:中评 1:好评 3:未评价 */
	private int rate;

	/**
	 * This constructor applies rate 3, which clears all three backgrounds, and binds the listener.
	 * The one-argument constructor does the same.
	 */
	public VipEvaluateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clickListener = new VipRateClickListener(this);
		rate = 3;
		// Calling setRate(3) goes through the default branch, which leaves rate at 3.
		setRate(rate);
		badButton.setOnClickListener(clickListener);
		goodButton.setOnClickListener(clickListener);
		normalButton.setOnClickListener(clickListener);
	}

	/**
	 * Same steps as the two-argument constructor, used when the view is created in code.
	 */
	public VipEvaluateView(Context context) {
		super(context);
		clickListener = new VipRateClickListener(this);
		rate = 3;
		setRate(rate);
		badButton.setOnClickListener(clickListener);
		goodButton.setOnClickListener(clickListener);
		normalButton.setOnClickListener(clickListener);
	}

	@Override
	public void initView() {

		inflateLayout(R.layout.vip_evaluate_buttons);

		badButton = (Button) this.findViewById(R.id.btn_bad);
		goodButton = (Button) this.findViewById(R.id.btn_good);
		normalButton = (Button) this.findViewById(R.id.btn_normal);

	}

	@Override
	public void setupViews() {

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onSetup(int what, Bundle args) {

	}

	/**
	 * 设置是否可点击
	 */
	@Override
	public void setClickable(boolean enable) {
		// Only the click flag changes; the backgrounds and the stored rate stay as they were.
		super.setClickable(enable);
		badButton.setClickable(enable);
		normalButton.setClickable(enable);
		goodButton.setClickable(enable);
	}

	/** 设置评价显示 */
	public void setRate(int rate) {
		this.rate = rate;
		// Example: setRate(0) selects only the normal button. setRate(5) falls to the default
		// branch, clears all three buttons and stores 3 instead of 5.
		switch (rate) {

		case 1:
			badButton.setBackgroundResource(R.drawable.btn_rate_unselected);
			normalButton.setBackgroundResource(R.drawable.btn_rate_unselected);
			goodButton.setBackgroundResource(R.drawable.btn_rate_selected);
			break;
		case 0:
			badButton.setBackgroundResource(R.drawable.btn_rate_unselected);
			normalButton.setBackgroundResource(R.drawable.btn_rate_selected);
			goodButton.setBackgroundResource(R.drawable.btn_rate_unselected);
			break;
		case -1:
			badButton.setBackgroundResource(R.drawable.btn_rate_selected);
			normalButton.setBackgroundResource(R.drawable.btn_rate_unselected);
			goodButton.setBackgroundResource(R.drawable.btn_rate_unselected);
			break;

		default:
			badButton.setBackgroundResource(R.drawable.btn_rate_unselected);
			normalButton.setBackgroundResource(R.drawable.btn_rate_unselected);
			goodButton.setBackgroundResource(R.drawable.btn_rate_unselected);
			this.rate = 3;
			break;
		}
	}

	public int getRate() {
		// The only values returned are -1, 0, 1 or 3, since setRate maps everything else to 3.
		return rate;
	}
}
