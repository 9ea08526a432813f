/*
 * Payment status header with an icon, a status text and an account-payment row. Each show method
 * sets its own icon and fixed Chinese text. The cancel state hides the account row, while the
 * waiting and success states show it.
 */
package com.melnodex.view.payment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/**
 * 支付信息区 自定义控件
 * 
 */
public class PaymentTitleView extends AbsBaseCustomView {

	/** 支付结果图标 */
	private ImageView icon;
	/** 支付结果文字 */
	private TextView titleText;
	/** 账户支付布局 */
	private RelativeLayout accountLayout;
	/** 账户支付信息 */
	private TextView accountText;

	public PaymentTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentTitleView(Context context) {
		super(context);
	}

	@Override
	public void initView() {

		inflateLayout(R.layout.payment_title_view);

		icon = (ImageView) this.findViewById(R.id.paymentIcon_iv);
		titleText = (TextView) this.findViewById(R.id.paymentText_tv);
		accountLayout = (RelativeLayout) this.findViewById(R.id.acountPay_layout);
		accountText = (TextView) this.findViewById(R.id.acountPay_tv);

		// The account row starts INVISIBLE, keeping its space, until showWaiting or showSuccess
		// reveals it.
		accountLayout.setVisibility(View.INVISIBLE);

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

	/** 显示司机取消 */
	public void showCancel() {
		icon.setImageResource(R.drawable.payment_icon_cancel);
		titleText.setText("司机取消");
		// INVISIBLE keeps the header height the same as in the other two states.
		accountLayout.setVisibility(View.INVISIBLE);

	}

	/** 显示支付确认中 */
	public void showWaiting() {
		icon.setImageResource(R.drawable.payment_icon_waiting);
		titleText.setText("支付确认中");
		accountLayout.setVisibility(View.VISIBLE);
	}

	/** 显示支付成功 */
	public void showSuccess() {
		icon.setImageResource(R.drawable.payment_icon_ok);
		// Success differs from waiting only in its drawable and text; both reveal the account row.
		titleText.setText("支付成功");
		accountLayout.setVisibility(View.VISIBLE);
	}

}
