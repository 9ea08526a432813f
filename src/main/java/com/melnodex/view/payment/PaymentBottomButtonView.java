/*
 * Bottom bar that offers no button, one button, or a pair of left and right buttons. initView
 * finds all five views and hides both layouts, so nothing shows until setStyle picks a layout. The
 * text setters only fill in labels and listeners and never change visibility.
 */
package com.melnodex.view.payment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

public class PaymentBottomButtonView extends AbsBaseCustomView {

	/** 两个按钮布局 */
	private LinearLayout twoBtnLayout;
	/** 左侧按钮 */
	private Button leftButton;
	/** 右侧按钮 */
	private Button rightButton;

	/** 一个按钮布局 */
	private LinearLayout oneBtnLayout;
	/** 单一按钮 */
	private Button singleButton;

	public PaymentBottomButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentBottomButtonView(Context context) {
		super(context);
	}

	@Override
	public void initView() {

		inflateLayout(R.layout.payment_bottom_button);

		twoBtnLayout = (LinearLayout) this.findViewById(R.id.twoBtn_layout);
		leftButton = (Button) this.findViewById(R.id.btnLeft_btn);
		rightButton = (Button) this.findViewById(R.id.btnRight_btn);

		oneBtnLayout = (LinearLayout) this.findViewById(R.id.oneBtn_layout);
		singleButton = (Button) this.findViewById(R.id.btn1_btn);

		// INVISIBLE rather than GONE keeps both layouts taking up space until a style is chosen.
		twoBtnLayout.setVisibility(View.INVISIBLE);
		oneBtnLayout.setVisibility(View.INVISIBLE);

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

	/** 设置底部按钮样式 */
	public void setStyle(PaymentBottomStyle style) {
		// A null style throws NullPointerException here, as any switch on a null enum does.
		switch (style) {
		// noBtn makes the one-button layout INVISIBLE, so the bar keeps its height, while the
		// two-button layout is removed with GONE.
		case noBtn:
			oneBtnLayout.setVisibility(View.INVISIBLE);
			twoBtnLayout.setVisibility(View.GONE);
			break;
		case oneBtn:
			oneBtnLayout.setVisibility(View.VISIBLE);
			twoBtnLayout.setVisibility(View.GONE);
			break;
		case twoBtn:
			oneBtnLayout.setVisibility(View.GONE);
			twoBtnLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	/** 设置左边按钮，只有在两按钮样式的情况下使用 */
	public void setLeftButton(String text, View.OnClickListener listener) {
		// Changes also apply while the button is hidden; they become visible once setStyle(twoBtn)
		// is applied.
		leftButton.setText(text);
		leftButton.setOnClickListener(listener);

	}

	/** 设置右边按钮，只有在两按钮样式的情况下使用 */
	public void setRightButton(String text, View.OnClickListener listener) {
		rightButton.setText(text);
		rightButton.setOnClickListener(listener);

	}

	/** 设置单一按钮，一个按钮样式 */
	public void setSingleButton(String text, View.OnClickListener listener) {
		singleButton.setText(text);
		singleButton.setOnClickListener(listener);

	}

}
