/*
 * Custom view that only inflates the cusor_address_view layout into itself while it is being
 * built. Its setup and listener hooks are empty, and its only constructor takes a Context and
 * AttributeSet.
 */
package com.melnodex.view.base;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melnodex.passenger.R;

public class Cursor_Address_View extends AbsBaseCustomView {

	private TextView addressView = null;
    public Cursor_Address_View(Context context, AttributeSet attrs) {
	    super(context, attrs);
    }

	@Override
	public final void initView() {
		// This is called from the base constructor, before this class's field initializers run.
		inflateLayout(R.layout.cusor_address_view);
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
}
