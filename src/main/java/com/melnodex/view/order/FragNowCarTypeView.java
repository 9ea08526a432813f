/*
 * Selectable car-type card for an immediate order: it holds fare, discount, price, distance and
 * duration labels, plus a checkbox and an "unselected" image overlay. The checkbox is disabled, so
 * taps cannot toggle it and its state is changed from code. initListeners attaches
 * UnselectedVisibilityListener, which hides the overlay while the box is checked and shows it
 * while unchecked; it uses the checkbox found in initView, so it must run after that.
 */
package com.melnodex.view.order;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;
import com.melnodex.view.img.AsynImageViewCarType;

/**
 * Fragment组件
 * 
 */

public class FragNowCarTypeView extends AbsBaseCustomView {
	private AsynImageViewCarType carImage;
	/**
	 * Package-visible so UnselectedVisibilityListener can toggle its visibility.
	 */
	AsynImageViewCarType unselectedImage;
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
	private CheckBox checkBox;

	public FragNowCarTypeView(Context context) {
		super(context);
	}

	public FragNowCarTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.frag_now_car_type_view);
		carImage = (AsynImageViewCarType) findViewById(R.id.imageview);// 车型图片
		unselectedImage = (AsynImageViewCarType) findViewById(R.id.imageview_unselected);// 车型未选中图片
		moneyText = (TextView) findViewById(R.id.text_money);// 费用
		discountMoneyText = (TextView) findViewById(R.id.discount_text_money);// 优惠费用
		discountYjText = (TextView) findViewById(R.id.discount_text_yj);//原价（字）
		discountYuanText = (TextView) findViewById(R.id.discount_text_yuan);//（元）
		
		lineView = findViewById(R.id.lineview);

		bcText = (TextView) findViewById(R.id.text_bc);
		bmText = (TextView) findViewById(R.id.text_bm);
		adText = (TextView) findViewById(R.id.text_ad);
		priceText = (TextView) findViewById(R.id.text_price);// 单价
		distanceText = (TextView) findViewById(R.id.text_distance);// 行驶距离
		durationText = (TextView) findViewById(R.id.text_duration);// 时间
		checkBox = (CheckBox) findViewById(R.id.checkcartype);// 选中框
		//选中框不可点击
		checkBox.setEnabled(false);
	}

	//无预设参数，采用空实现
	@Override
	public final void onSetup(int width, Bundle bundle) {
	}
	
	//无需组合其他组件，采用空实现
	@Override
	public final void setupViews() {
	}

	/**
	 * Only changes made after this call update the overlay; until then it keeps the visibility set
	 * in the layout.
	 */
	@Override
	public final void initListeners() {
		//设置选中框监听事件
		checkBox.setOnCheckedChangeListener(new UnselectedVisibilityListener(this));
	}
}
