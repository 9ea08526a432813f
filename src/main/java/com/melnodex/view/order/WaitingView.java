/*
 * Waiting panel that inflates its layout and binds a waiting-time text and a help button into
 * private fields. This class sets no text or listeners on them, and every base-class hook besides
 * initView is empty, so after initView it only holds those references.
 */
package com.melnodex.view.order;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

public class WaitingView extends AbsBaseCustomView {
	private TextView waitingTimeText;
	private Button helpButton;

	public WaitingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WaitingView(Context context) {
		super(context);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.waiting_view);

		waitingTimeText = (TextView) findViewById(R.id.tvWaitingTime);
		helpButton = (Button) findViewById(R.id.btnHelp);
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
