/*
 * Current-position row that inflates its layout and exposes the position text and icon as public
 * fields for callers to fill in. The setup, composition and listener hooks from the base view are
 * left empty, so after initView the view only holds those two references.
 */
package com.melnodex.view.order;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/**
 * 当前位置view
 * 
 */

public class CurrPositionView extends AbsBaseCustomView {
	public TextView positionText;
	public ImageView positionIcon;

	public CurrPositionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CurrPositionView(Context context) {
		super(context);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.currposition_view);
		
		positionText = (TextView) findViewById(R.id.currPositionContent);
		positionIcon = (ImageView) findViewById(R.id.ivCurrPosition);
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
