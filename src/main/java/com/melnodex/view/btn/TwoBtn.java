/*
 * Pair of buttons inflated from the two_btn layout. Two setters attach a click listener to the
 * first or the second button. The lifecycle hooks do nothing.
 */
package com.melnodex.view.btn;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melnodex.passenger.R;
import com.melnodex.view.base.AbsBaseCustomView;

public class TwoBtn extends AbsBaseCustomView {
	
	private Button firstBtn;
	private Button secondBtn;

    public TwoBtn(Context context) {
	    super(context);
    }

	public TwoBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void initView() {
		inflateLayout(R.layout.two_btn);
		// The setters below use these fields, and construction always runs initView first, so both
		// fields are looked up before either setter can be called.
		firstBtn = (Button) findViewById(R.id.btn1);
		secondBtn = (Button) findViewById(R.id.btn2);
	}

	@Override
	public final void setupViews() {
	}

	/**
	 * View keeps only one click listener, so this replaces any listener set earlier on the first
	 * button.
	 */
	public final void setFirstClickListener(View.OnClickListener l){
		firstBtn.setOnClickListener(l);
	}
	
	/**
	 * This also replaces any earlier listener, here on the second button.
	 */
	public final void setSecondClickListener(View.OnClickListener l){
		secondBtn.setOnClickListener(l);
	}

	@Override
	public final void initListeners() {
	}

	@Override
	public final void onSetup(int statusCode, Bundle extras) {
	}
}
