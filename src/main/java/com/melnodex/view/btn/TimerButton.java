/*
 * Composite view with a title text and a seconds text. TimerHandler drives its countdown display
 * by reading the package-private finished and seconds fields and writing secondText. stopTimer
 * sets finished, so the handler ignores later messages, and cancels the timer if one exists.
 */
package com.melnodex.view.btn;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

import java.util.Timer;

public class TimerButton extends AbsBaseCustomView {
	
	private TextView titleText;
	TextView secondText;
	private Timer timer;
	/**
	 * This is assigned after the base constructor has run initView. The no-argument Handler it
	 * creates binds to the Looper of the thread that constructs the view.
	 */
	private Handler handler = new TimerHandler(this);
	boolean finished;
	int seconds;

	public TimerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.timer_button_view);
		// TimerHandler writes to this field directly, so it must be looked up here before any
		// message is handled.
		secondText = (TextView) findViewById(R.id.second_tv);
		titleText = (TextView) findViewById(R.id.title_tv);
	}

	@Override
	public final void setupViews() {
		
	}

	@Override
	public final void initListeners() {
		
	}

	@Override
	public final void onSetup(int statusCode, Bundle extras) {
		
	}
	
	public final void stopTimer(){
		finished = true;
		if (timer != null) {
			timer.cancel();
		}
	}

}
