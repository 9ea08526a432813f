/*
 * Shows an amount next to a unit label. After inflation the amount reads "0.00" and the label "元",
 * each with its size and color taken from resources. Pixel dimensions are turned into sp before
 * they reach setTextSize.
 */
package com.melnodex.view.account;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

public class MoneyView extends AbsBaseCustomView {

	public MoneyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoneyView(Context context) {
		super(context);
	}

	private TextView valueTv, keyTv;

	@Override
	public final void initView() {
		inflateLayout(R.layout.money_view);
		valueTv = (TextView) findViewById(R.id.value_tv);
		keyTv = (TextView) findViewById(R.id.key_tv);
		setValue("0.00");
		// Dividing the pixel dimension by scaledDensity gives sp, e.g. 42 px at a scaledDensity of
		// 3 becomes 14. Math.round turns that float into the int the setter takes.
		setKeyText("元", Math.round(context.getResources().getDimension(R.dimen.payment_textsize4) / context.getResources().getDisplayMetrics().scaledDensity), context.getResources().getColor(R.color.textcolor_yellow));
	}

	@Override
	public final void onSetup(int identifier, Bundle bundle) {

	}

	public final void setValue(String value) {
		// Each call restyles with payment_textsize2 and the black text color, so only the text
		// varies between calls.
		setValueText(value, Math.round(context.getResources().getDimension(R.dimen.payment_textsize2) / context.getResources().getDisplayMetrics().scaledDensity), context.getResources().getColor(R.color.textcolor_black));
	}

	public final void setValueText(String text, int textSize, int color) {
		valueTv.setText(text);
		// setTextSize(float) reads the number in sp units. Here it comes straight from the caller,
		// or from the sp value derived from the dimension resource in setValue.
		valueTv.setTextSize(textSize);
		valueTv.setTextColor(color);
	}

	@Override
	public final void setupViews() {
	}

	/**
	 * textSize is read as sp here too, the same as for the value text.
	 */
	public final void setKeyText(String text, int textSize, int color) {
		keyTv.setText(text);
		keyTv.setTextSize(textSize);
		keyTv.setTextColor(color);
	}

	@Override
	public final void initListeners() {
	}

}
