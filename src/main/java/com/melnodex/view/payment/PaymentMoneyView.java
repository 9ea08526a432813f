/*
 * Displays one bill line as a title and an amount, both text views found in initView from the
 * inflated layout. setContent is the only way to fill them, and it needs initView to have run
 * first.
 */
package com.melnodex.view.payment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/**
 * 账单事项 自定义控件
 * 
 */
public class PaymentMoneyView extends AbsBaseCustomView {

	/** 账单项 */
	private TextView titleText;
	/** 账单项费用 */
	private TextView moneyText;

	public PaymentMoneyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentMoneyView(Context context) {
		super(context);
	}

	@Override
	public void initView() {
		inflateLayout(R.layout.payment_money_view);

		titleText = (TextView) this.findViewById(R.id.whatMoney_tv);
		moneyText = (TextView) this.findViewById(R.id.money_tv);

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

	/** 设置内容 */
	public void setContent(String title, String money) {
		// Both strings are shown exactly as given, with no formatting of the amount.
		titleText.setText(title);
		moneyText.setText(money);
	}

}
