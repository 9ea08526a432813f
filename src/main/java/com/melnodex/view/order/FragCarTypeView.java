/*
 * Fare-estimate card for one car type that inflates its layout in initView and keeps private
 * references to the car image, fare and discount labels, unit price, distance and duration texts.
 * This class itself never writes to those references, and its setup, composition and listener
 * hooks are empty, so after initView it only holds them.
 */
package com.melnodex.view.order;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.img.AsynImageViewCarType;

/**
 * Fragment阶段概算组件
 * 
 */

public class FragCarTypeView extends AbsBaseCustomView {
	private AsynImageViewCarType carImage;
	private TextView moneyText;
	private TextView discountMoneyText;
	private TextView discountYjText;
	private TextView discountYuanText;
	private TextView bcText;
	private TextView bmText;
	private TextView adText;
	private View lineView;
	private TextView priceText;
	private TextView distanceText;
	private TextView durationText;

	public FragCarTypeView(Context context) {
		super(context);
	}

	public FragCarTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void initView() {
		// The lookups must follow inflateLayout, since these ids exist in this view only after the
		// layout is inflated into it.
		inflateLayout(R.layout.frag_car_type_view);
		carImage = (AsynImageViewCarType) findViewById(R.id.imageview);// 车型
		moneyText = (TextView) findViewById(R.id.text_money);// 费用
		discountMoneyText = (TextView) findViewById(R.id.discount_text_money);// 优惠费用
		discountYjText = (TextView) findViewById(R.id.discount_text_yj);
		discountYuanText = (TextView) findViewById(R.id.discount_text_yuan);
		lineView = findViewById(R.id.lineview);

		bcText = (TextView) findViewById(R.id.text_bc);
		bmText = (TextView) findViewById(R.id.text_bm);
		adText = (TextView) findViewById(R.id.text_ad);
		priceText = (TextView) findViewById(R.id.text_price);// 单价
		distanceText = (TextView) findViewById(R.id.text_distance);// 行驶距离
		durationText = (TextView) findViewById(R.id.text_duration);// 行驶分钟
	}

	//无预设参数，采用空实现
	@Override
	public final void onSetup(int width, Bundle bundle) {
	}
	
	//无需组合其他组件，采用空实现
	@Override
	public final void setupViews() {
	}

	//无预设事件监听器，采用空实现
	@Override
	public final void initListeners() {
	}
}
