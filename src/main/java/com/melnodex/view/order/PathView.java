/*
 * Route display holding start and end position texts found in initView. setupViews empties the
 * destination text, and getEndPosition returns whatever the end text currently shows, so right
 * after setup it returns an empty string.
 */
package com.melnodex.view.order;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/**
 * 路径组件
 * 
 */

public class PathView extends AbsBaseCustomView {
	private TextView startText;
	private TextView endText;

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PathView(Context context) {
		super(context);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.path_view);

		startText = (TextView) findViewById(R.id.tvStartPositionContent);
		endText = (TextView) findViewById(R.id.tvEndPositionContent);
	}

	//无预设参数，采用空实现
	@Override
	public final void onSetup(int width, Bundle bundle) {
	}

	@Override
	public final void setupViews() {
		endText.setText("");
	}

	//无预设事件监听器，采用空实现
	@Override
	public final void initListeners() {
	}

	public final String getEndPosition() {
		return endText.getText().toString();
	}
}
