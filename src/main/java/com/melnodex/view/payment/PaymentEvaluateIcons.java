/*
 * A row of good, normal and bad evaluation icons that works as a single-choice picker. Clicking a
 * layout shows that icon as selected, resets the other two, and records the matching EvaluateType
 * and code string, which getEvaluateType and getCode return. initListeners routes all three layout
 * clicks to this view's own onClick.
 */
package com.melnodex.view.payment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/**
 * 支付评价图标
 * 
 */
public class PaymentEvaluateIcons extends AbsBaseCustomView implements
		View.OnClickListener {

	/** 用于标识评价类型 */
	private EvaluateType evaluateType = null;

	/** 评价代码 */
	private String evaluateCode = "102";

	/** 好评布局 */
	private LinearLayout goodLayout;
	/** 中评布局 */
	private LinearLayout normalLayout;
	/** 差评布局 */
	private LinearLayout badLayout;

	/** 好评图标 */
	private ImageView goodIcon;
	/** 中评图标 */
	private ImageView normalIcon;
	/** 差评图标 */
	private ImageView badIcon;

	public PaymentEvaluateIcons(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentEvaluateIcons(Context context) {
		super(context);
	}

	@Override
	public void initView() {

		inflateLayout(R.layout.payment_evaluate_icons_view);

		goodLayout = (LinearLayout) this.findViewById(R.id.good_evaluate_layout);
		normalLayout = (LinearLayout) this.findViewById(R.id.normal_evaluate_layout);
		badLayout = (LinearLayout) this.findViewById(R.id.bad_evaluate_layout);

		goodIcon = (ImageView) this.findViewById(R.id.good_evaluate_iv);
		normalIcon = (ImageView) this.findViewById(R.id.normal_evaluate_iv);
		badIcon = (ImageView) this.findViewById(R.id.bad_evaluate_iv);
	}

	@Override
	public void setupViews() {

	}

	@Override
	public void initListeners() {

		// All three layouts share one listener, and onClick tells them apart by view id.
		goodLayout.setOnClickListener(this);
		normalLayout.setOnClickListener(this);
		badLayout.setOnClickListener(this);

	}

	@Override
	public void onSetup(int what, Bundle args) {

	}

	/** 重置图标为未选中状态 */
	public void updateIcons() {
		// Only the images are reset. evaluateType and evaluateCode keep the last choice, so
		// getEvaluateType still returns it afterwards.
		if (goodLayout != null) {
			goodIcon.setImageResource(R.drawable.payment_goodevaluate_icon);
		}
		if (normalLayout != null) {
			normalIcon.setImageResource(R.drawable.payment_normalevaluate_icon);
		}
		if (badLayout != null) {
			badIcon.setImageResource(R.drawable.payment_badevaluate_icon);
		}
	}

	/** 获取评价代码 */
	public String getCode() {

		// Before any click this returns the initial "102", the same code a normal choice sets, so
		// callers cannot tell "no choice" from a normal choice by the code alone.
		return evaluateCode;
	}

	/** 获取评价类型 */
	public EvaluateType getEvaluateType() {

		// Returns null until a layout has been clicked. The popup's confirm handler relies on that
		// null to refuse confirming.
		if (evaluateType != null) {
			return evaluateType;
		} else {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch sets all three images, so exactly one icon shows as selected. Example:
		// clicking the bad layout sets the type to BAD_EVALAUTE and the code to "103".
		switch (v.getId()) {
		case R.id.good_evaluate_layout:
			goodIcon.setImageResource(R.drawable.payment_goodevaluate_icon_selected);
			normalIcon.setImageResource(R.drawable.payment_normalevaluate_icon);
			badIcon.setImageResource(R.drawable.payment_badevaluate_icon);

			evaluateType = EvaluateType.GOOD_EVALAUTE;
			evaluateCode = "101";
			break;
		case R.id.normal_evaluate_layout:
			goodIcon.setImageResource(R.drawable.payment_goodevaluate_icon);
			normalIcon.setImageResource(R.drawable.payment_normalevaluate_icon_selected);
			badIcon.setImageResource(R.drawable.payment_badevaluate_icon);

			evaluateType = EvaluateType.NORMAL_EVALAUTE;
			evaluateCode = "102";
			break;
		case R.id.bad_evaluate_layout:
			goodIcon.setImageResource(R.drawable.payment_goodevaluate_icon);
			normalIcon.setImageResource(R.drawable.payment_normalevaluate_icon);
			badIcon.setImageResource(R.drawable.payment_badevaluate_icon_selected);

			evaluateType = EvaluateType.BAD_EVALAUTE;
			evaluateCode = "103";
			break;
		}
	}
}
