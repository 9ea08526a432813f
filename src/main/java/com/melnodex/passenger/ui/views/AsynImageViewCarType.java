/*
 * RelativeLayout whose constructor adds one ImageView filling the whole layout and keeps the
 * context in a public field. Taking an AttributeSet lets it be declared in XML layouts.
 */
package com.melnodex.passenger.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AsynImageViewCarType extends RelativeLayout {
	private boolean loaded = false;
	public Context context;

	private static int carCount = 0;
	private ImageView imageView;

	public AsynImageViewCarType(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context = context;

		imageView = new ImageView(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(layoutParams);

		addView(imageView);

	}

}
