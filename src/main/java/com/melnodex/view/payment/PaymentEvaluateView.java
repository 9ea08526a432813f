/*
 * Shows a single finished evaluation as an icon and a text. The container starts as GONE. Each
 * show method makes it visible and sets the selected icon and the string resource for good, normal
 * or bad; hide makes it INVISIBLE.
 */
package com.melnodex.view.payment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.utils.CommonUtils;
import com.melnodex.view.base.AbsBaseCustomView;

/**
 * 支付评价结果 自定义控件
 * 
 */
public class PaymentEvaluateView extends AbsBaseCustomView {

	/** 评价容器 */
	private LinearLayout container2;
	/** 评价文字 */
	private TextView textView;
	/** 评价图标 */
	private ImageView icon;

	public PaymentEvaluateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PaymentEvaluateView(Context context) {
		super(context);
	}

	@Override
	public void initView() {

		inflateLayout(R.layout.payment_evaluate_view);

		container2 = (LinearLayout) this.findViewById(R.id.container);
		// Starting as GONE means the view takes no space until a show method runs.
		container2.setVisibility(View.GONE);

		icon = (ImageView) this.findViewById(R.id.evaluate_iv);
		textView = (TextView) this.findViewById(R.id.evaluate_tv);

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

	/** 隐藏布局 */
	public void hide() {
		// INVISIBLE, unlike the GONE set in initView, keeps the space reserved after hiding.
		container2.setVisibility(View.INVISIBLE);
	}

	/** 更新好评显示效果 */
	public void showGoodEvaluate() {

		// The three show methods differ only in the drawable and string they use, and each can be
		// called again to switch the display.
		container2.setVisibility(View.VISIBLE);
		icon.setImageResource(R.drawable.payment_goodevaluate_icon_selected);
		textView.setText(CommonUtils.getStringById(R.string.payment_good_evaluate));
	}

	/** 更新中评显示效果 */
	public void showNormalEvaluate() {

		container2.setVisibility(View.VISIBLE);
		icon.setImageResource(R.drawable.payment_normalevaluate_icon_selected);
		textView.setText(CommonUtils.getStringById(R.string.payment_normal_evaluate));
	}

	/** 更新差评显示效果 */
	public void showBadEvaluate() {

		container2.setVisibility(View.VISIBLE);
		icon.setImageResource(R.drawable.payment_badevaluate_icon_selected);
		textView.setText(CommonUtils.getStringById(R.string.payment_bad_evaluate));
	}

}
