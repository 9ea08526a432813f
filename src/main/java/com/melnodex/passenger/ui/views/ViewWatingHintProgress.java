/*
 * A linear layout that inflates its waiting-progress layout into itself, finds its child views
 * once in the constructor, and shows a countdown number through setNumber.
 */
package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melnodex.passenger.R;

public class ViewWatingHintProgress extends LinearLayout {

	/*
	 * child views
	 */
	private ProgressBar progressBar;
	private TextView hintText;
	private TextView tipText;

	/*
	 * data
	 */
	public int count = 0;
	private boolean running = true;

	public ViewWatingHintProgress(Context context, AttributeSet attrs) {
		super(context, attrs);

		// inflate
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views as children, so the findViewById
		// calls below can find them.
		inflater.inflate(R.layout.view_waiting_progress, this);

		progressBar = (ProgressBar) findViewById(R.id.view_waiting_hint_progressbar);
		hintText = (TextView) findViewById(R.id.view_waiting_hint_hintcount);
		tipText = (TextView) findViewById(R.id.view_waiting_hint_tip);

	}

	/**
	 * 停止计数
	 */
	public final void stop() {
		running = false;
	}

	/**
	 * 设置等待中的倒计时数字
	 * 
	 * @param num
	 */
	public final void setNumber(int num) {
		// Adding the int to an empty string gives its decimal text, e.g. 5 becomes "5"; an int
		// passed straight to setText would be taken as a string resource id.
		hintText.setText("" + num);
	}
}
