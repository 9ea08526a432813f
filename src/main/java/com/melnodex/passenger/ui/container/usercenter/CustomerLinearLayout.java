/*
 * A LinearLayout whose three constructors each force vertical orientation, so instances built from
 * code or XML stack their children top to bottom whatever orientation the XML sets.
 */
package com.melnodex.passenger.ui.container.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomerLinearLayout extends LinearLayout {
	public CustomerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
	}

	public CustomerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public CustomerLinearLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}
}
