/*
 * Tip selector that moves the tip in steps of 5 up to a cap of 50 and shows the number through
 * valueFormat. After each step, refreshButtons works out again which of the add and reduce buttons
 * are enabled; reduce is disabled at or below AppState2's count. The static helpers addTip,
 * reduceTip and showContent take the view as an argument, and tipValue, valueFormat and the two
 * buttons are package-visible, so other classes in this package can drive it. reset returns the
 * value to AppState2's count.
 */
package com.melnodex.view.order;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnodex.global.AppState2;
import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

/**
 * 小费组件
 * 
 */
public class TipView extends AbsBaseCustomView {
	final private String emptyText;
	private TextView labelText;
	private TextView contentText;
	Button addButton;
	Button reduceButton;
	private Button leftButton;
	private Button rightButton;

	private LinearLayout panel;
	int tipBase;
	int tipValue;
	private int tipOffset;
	private boolean enabled;
	/**
	 * Format applied to the number in addTip, reduceTip and reset; both constructors set it to
	 * "%s", so the bare number is shown.
	 */
	String valueFormat;

	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);

		emptyText = "";
		valueFormat = "%s";
		tipBase = 0;
		tipValue = 0;
		tipOffset = 0;
		enabled = true;
	}

	public TipView(Context context) {
		super(context);

		emptyText = "";
		valueFormat = "%s";
		tipBase = 0;
		tipValue = 0;
		tipOffset = 0;
		enabled = true;
	}

	// 小费加5元，最多加到50元
	static void addTip(TipView view) {
		// Below 50 the tip rises by 5, e.g. 45 becomes 50; at 50 or more it stays, and
		// refreshButtons then disables add only when the value is exactly 50.
		if (view.tipValue < 50) {
			view.enableAddButton();
			view.tipValue += 5;
		}
		view.refreshButtons();
		view.setContentText(String.format(view.valueFormat, String.valueOf(view.tipValue)));
	}

	static void showContent(TipView view, CharSequence text) {
		view.setContentText(text);
	}

	// 小费减5元，不低于0
	static void reduceTip(TipView view) {
		// Lowers by 5 only when at least 5 remains, so e.g. 3 stays 3 and the value never goes
		// negative; the AppState2 floor applies only through the reduce button's state.
		if (view.tipValue >= 5) {
			view.tipValue -= 5;
		}
		view.refreshButtons();
		view.setContentText(String.format(view.valueFormat, String.valueOf(view.tipValue)));
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.tip_view);

		labelText = (TextView) findViewById(R.id.tvTipLabel);
		contentText = (TextView) findViewById(R.id.tvTipContent);

		// The panel is bound only once, and its touch listener holds this view.
		if (panel == null) {
			panel = (LinearLayout) findViewById(R.id.tip_view_panel);
		}

		panel.setOnTouchListener(new TipTouchListener(this));

		addButton = (Button) findViewById(R.id.btnAdd5Yuan);
		reduceButton = (Button) findViewById(R.id.btnReduce5Yuan);
		leftButton = (Button) findViewById(R.id.btnLeft);
		rightButton = (Button) findViewById(R.id.btnRight);
	}

	//无预设参数，采用空实现
	@Override
	public final void onSetup(int width, Bundle bundle) {
	}
	
	public final void setRightClickListener(OnClickListener l) {
		if (l != null) {
			// The given listener is wrapped with this view in TipReduceClickListener; a null
			// listener leaves the right button's current listener in place.
			rightButton.setOnClickListener(new TipReduceClickListener(this, l));
		}
	}

	//无需组合其他组件，采用空实现
	@Override
	public final void setupViews() {
	}


	public final void setTipNumber(int tip) {
		// Changes only the shown text; tipValue and the button states stay as they were, so the
		// next add or reduce starts from the old value.
		contentText.setText(String.valueOf(tip));
	}

	@Override
	public final void initListeners() {
		addButton.setOnClickListener(new TipHideClickListener(this));

		reduceButton.setOnClickListener(new TipConfirmClickListener(this));

		leftButton.setOnClickListener(new TipAddClickListener(this));
	}

	public final void enableAddButton() {
		addButton.setEnabled(true);
		addButton.setBackgroundResource(R.drawable.btn_add_5_yuan_bg);
	}

	private void setContentText(CharSequence text) {
		contentText.setText(text);
	}

	public final void setTipValue(int value) {
		// Updates neither the text nor the buttons; a later refreshButtons or step helper brings
		// them in line.
		this.tipValue = value;
	}

	public final void disableAddButton() {
		addButton.setEnabled(false);
		addButton.setBackgroundResource(R.drawable.btn_add_5_yuan_disable);
	}

	final void refreshButtons() {
		// Example with count 10: tip 10 disables reduce because it is not above the floor, tip 15
		// enables it, and tip 0 disables it through the under-5 branch; add stays enabled for
		// every value except 50.
		AppState2 appState = AppState2.getInstance();
		// 取小费下限金额
		int minLimit = appState.getCount();

		//当前小费不小于5且大于下限时，小费可减
		if (tipValue >= 5) {
			if (tipValue > minLimit) {
				reduceButton.setEnabled(true);
				reduceButton
						.setBackgroundResource(R.drawable.btn_reduce_5_yuan_bg);
			}else{
				disableReduceButton();
			}
		} else {
			disableReduceButton();
		}

		//如果当前小费为最大值50元，添加按钮禁用
		if (this.tipValue == 50)
			disableAddButton();
		else
			enableAddButton();
	}

	public final void disableReduceButton() {
		reduceButton.setEnabled(false);
		reduceButton.setBackgroundResource(R.drawable.btn_reduce_5_yuan_disable);
	}

	/** Back to the tip already added for the order (AppState2's count), buttons to match. */
	public final void reset() {
		tipValue = AppState2.getInstance().getCount();
		// The text is set before refreshButtons so that the label and the buttons reflect the same
		// value.
		setContentText(String.format(valueFormat, String.valueOf(tipValue)));
		refreshButtons();
	}

	public final String getTipText() {
		return String.valueOf(this.tipValue);
	}
}
